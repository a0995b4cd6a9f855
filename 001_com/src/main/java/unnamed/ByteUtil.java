/*
 * Byte-level input helpers: an unsigned little-endian 16-bit read from an array, and a line reader
 * for byte streams.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class ByteUtil {
    /**
     * The byte at offset is the low half and offset + 1 the high half, so bytes 0x34 then 0x12
     * give 0x1234.
     */
    public static int readShortLe(byte[] bytes, int offset) {
        return 0xffff & ((0xff & bytes[offset + 1]) << 8 | 0xff & bytes[offset]);
    }

    public static String readLine(InputStream stream) throws IOException {
        StringBuffer buffer = new StringBuffer();

        int b;
        while ((b = stream.read()) != -1) {
            if (b == 10 || b == -1) {
                break;
            }

            if (b != 13) {
                buffer.append((char) b);
            }
        }

        // Null comes back only at end of stream with nothing read, so an empty line still gives an
        // empty string.
        return buffer.length() == 0 && b == -1 ? null : buffer.toString();
    }
}
