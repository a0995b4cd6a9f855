package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * String values by key in a record store. Each record holds one entry: the key, then the value,
 * both written with DataOutputStream.writeUTF.
 */
public class KeyValueStore {
    private String storeName;

    public KeyValueStore(String storeName) {
        this.storeName = storeName;
    }

    /**
     * Returns the value stored under the key, or the default when the store or the key is missing
     * or cannot be read.
     */
    public String get(String key, String defaultValue) {
        RecordStore store = null;
        try {
            // false means a missing store throws, so get returns the default without creating the
            // store.
            store = RecordStore.openRecordStore(storeName, false);
            // Records are enumerated in no defined order, so if two records share a key, whichever
            // comes first is returned.
            RecordEnumeration records = store.enumerateRecords(null, null, false);
            while (records.hasNextElement()) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(records.nextRecord()));
                // Each record must start with a UTF key; a record that fails to parse ends the
                // search with the default.
                if (key.equals(in.readUTF())) {
                    return in.readUTF();
                }
            }
        } catch (Exception e) {
        } finally {
            if (store != null) {
                try {
                    // The store is closed on every path, including the early return of a found
                    // value.
                    store.closeRecordStore();
                } catch (Exception e) {
                }
            }
        }
        return defaultValue;
    }

    /**
     * Stores the value under the key, replacing the record that holds the key or adding one;
     * failures are ignored.
     */
    public void put(String key, String value) {
        RecordStore store = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(key);
            out.writeUTF(value);
            byte[] record = bytes.toByteArray();
            // true creates the store on the first put.
            store = RecordStore.openRecordStore(storeName, true);
            RecordEnumeration records = store.enumerateRecords(null, null, false);
            while (records.hasNextElement()) {
                int id = records.nextRecordId();
                // Only the key is read back to find a match; the value bytes are not checked.
                if (key.equals(new DataInputStream(new ByteArrayInputStream(store.getRecord(id))).readUTF())) {
                    // The record is replaced in place and keeps its id.
                    store.setRecord(id, record, 0, record.length);
                    return;
                }
            }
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
