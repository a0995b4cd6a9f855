package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Key/value strings kept in one record store; each record holds a key and its value, both
 * written with writeUTF.
 */
public final class Preferences {
    private String storeName;

    public Preferences(String storeName) {
        this.storeName = storeName;
    }

    /**
     * Returns the value stored under key, or def when the store, the key or the record cannot be
     * read.
     */
    public String getString(String key, String def) {
        RecordStore store = null;
        try {
            // true creates the store when it is missing, so the first read finds it empty and
            // returns def.
            store = RecordStore.openRecordStore(storeName, true);
            // A null filter and comparator visit every record in no set order, and the first
            // record with a matching key wins.
            RecordEnumeration records = store.enumerateRecords(null, null, false);
            while (records.hasNextElement()) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(records.nextRecord()));
                if (in.readUTF().equals(key)) {
                    return in.readUTF();
                }
            }
        } catch (Exception e) {
        } finally {
            if (store != null) {
                try {
                    // The store is opened and closed on each call, and the close in finally keeps
                    // every open balanced.
                    store.closeRecordStore();
                } catch (Exception e) {
                }
            }
        }
        // Reached when no record matched or when any step threw.
        return def;
    }

    /**
     * Stores value under key, replacing the key's record if there is one; a store that cannot be
     * written is left as it is.
     */
    public void put(String key, String value) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(storeName, true);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(key);
            out.writeUTF(value);
            // The record is built before the search so that either setRecord or addRecord can use
            // it.
            byte[] record = bytes.toByteArray();
            RecordEnumeration records = store.enumerateRecords(null, null, false);
            while (records.hasNextElement()) {
                int id = records.nextRecordId();
                // Only the key is read to find a match. The old record is overwritten in place and
                // keeps its id.
                if (new DataInputStream(new ByteArrayInputStream(store.getRecord(id))).readUTF().equals(key)) {
                    store.setRecord(id, record, 0, record.length);
                    return;
                }
            }
            // No record has this key, so a new one is added.
            store.addRecord(record, 0, record.length);
        } catch (Exception e) {
        } finally {
            if (store != null) {
                try {
                    store.closeRecordStore();
                } catch (Exception e) {
                }
            }
        }
    }
}
