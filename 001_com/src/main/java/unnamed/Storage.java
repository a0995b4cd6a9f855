/*
 * A byte store that can be cleared or written with a byte array.
 */
package unnamed;

public interface Storage {
    void clear();
    void write(byte[] data);
}
