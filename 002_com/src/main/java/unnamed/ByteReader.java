/*
 * Reads an unsigned little-endian 16-bit value: bytes 0x34, 0x12 give 0x1234.
 */
package unnamed;

public final class ByteReader {
    public static int readShort(byte[] bytes, int offset) {
        return 0xffff & ((0xff & bytes[offset + 1]) << 8 | 0xff & bytes[offset]);
    }
}
