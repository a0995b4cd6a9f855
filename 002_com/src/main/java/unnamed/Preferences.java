package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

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
            store = RecordStore.openRecordStore(storeName, true);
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
                    store.closeRecordStore();
                } catch (Exception e) {
                }
            }
        }
        return def;
    }
}
