package unnamed;

/**
 * One character of a BitmapFont, kept as one bit per pixel.
 */
final class Glyph {
    public int height;
    public int width;
    private byte[] bits;

    /**
     * width starts at 0 and must be set before setPixels or tint is called.
     */
    public Glyph(int height) {
        this.height = height;
    }

    /**
     * Packs a height by width RGB buffer into one bit per pixel, set where any colour channel is
     * non-zero; alpha is ignored. Width must be set before calling.
     */
    final void setPixels(int[] rgb) {
        int length = this.height * this.width;
        int bitsIndex = 0;
        int maskIndex = 0;
        if (length > rgb.length) {
            throw new RuntimeException("RGB array is not large enough");
        }
        // Rounded up so a trailing partial byte is kept: 10 pixels need 2 bytes.
        this.bits = new byte[((int) Math.ceil(length / 8.0f))];
        int ch = 0;
        while (ch < length) {
            // Eight pixels fill a byte, and the ninth moves on to the next byte; bit order within
            // the byte comes from BitmapFont.getBitMasks.
            if (maskIndex == 8) {
                bitsIndex += 1;
                maskIndex = 0;
            }
            // 16777215 is 0xFFFFFF, so only the RGB bits are tested.
            if ((rgb[ch] & 16777215) != 0) {
                this.bits[bitsIndex] = (byte) (this.bits[bitsIndex] | BitmapFont.getBitMasks()[maskIndex]);
            }
            ch += 1;
            maskIndex += 1;
        }
    }

    /**
     * Writes height * width pixels, so to must be at least that long, and setPixels must have run
     * first so that bits exists.
     */
    final void tint(int[] to, int color) {
        int length = this.height * this.width;
        int toIndex = 0;
        int bitsIndex = 0;
        int maskIndex = 0;
        while (toIndex < length) {
            if (maskIndex == 8) {
                maskIndex = 0;
                bitsIndex += 1;
            }
            // Set bits become 0 and clear bits become the given colour, so the output is the
            // inverse of the packed mask.
            to[toIndex] = (this.bits[bitsIndex] & BitmapFont.getBitMasks()[maskIndex]) != 0 ? 0 : color;
            toIndex++;
            maskIndex++;
        }
    }
}
