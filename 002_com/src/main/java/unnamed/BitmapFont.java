package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

///////////////////////////////////////////////////////////////////////////////
//   BitmapFont  (Utility class)
//                          
//   A series of functions respoinsible for reading a custom font format 
// and drawing text using bitmap characters. 
//
///////////////////////////////////////////////////////////////////////////////

/**
 *  A class the reads and maps font characters to image data.
 *
 */
public final class BitmapFont
{

    /**
     * Default advance for a space, used until the glyph table is read; parseGlyphs replaces it
     * with the width of the '.' glyph plus 2 when that glyph exists.
     */
    private static int defaultSpaceWidth = 5;
    private static int missingCharPad = 3;
    private static int charSpacing = 1;
    private Hashtable glyphs; //the glyph cache
    private int spaceWidth; //space width in pixels
    private int lineHeight; // line height in pixels

    private static int[] bitMasks = new int[8];
    /**
     * One buffer shared by every glyph parse and every draw, so a glyph's width times lineHeight
     * must stay within 1600 pixels, for example 40 wide by 40 high. It also makes drawing from two
     * threads at once unsafe.
     */
    private int[] pixelBuffer = new int[1600]; // shared scratch buffer for glyph pixels
    static
    {
        for (int i = 0; i < bitMasks.length; i++)
        {
            // Gives the masks 1, 2, 4 up to 128, one per bit of a byte.
            bitMasks[i] = 1 << i;
        }
    }

    // create font with a backing store for glyphs
    private BitmapFont()
    {
        glyphs = new Hashtable(100); // initial capacity
    }

    // loads a font: font.png is the font image and font.spt is the glyph table
    // returns a BitmapFont
    public static BitmapFont load(String fontfile)
    {
        BitmapFont font = new BitmapFont();

        try
        {
            // Any failure while opening or parsing is swallowed, so load never throws; the caller
            // gets a font with an empty glyph table, and measureWidth then falls back to the
            // system font.
            InputStream glyphFile = ResourceLoader.openResource("fonts/" + fontfile + ".spt");
            InputStream imageFile = ResourceLoader.openResource("fonts/" + fontfile + ".png");
            font.parseGlyphs(glyphFile, Image.createImage(imageFile));
            glyphFile.close();
            imageFile.close();

        }
        catch (Exception e)
        {
        }

        return font; //return loaded or empty BitmapFont
    }

    /* Read font data */
    private void parseGlyphs(InputStream glyphFile, Image glyphImage)
    {
        if (glyphFile == null || glyphImage == null)
        {
            return;
        }

        ByteArrayOutputStream buffer = new ByteArrayOutputStream(600);
        int cursor = 0;
        try
        {
            int i = -1;
            // Reads the whole table into memory one byte at a time; a read error stops the copy
            // early, and parsing continues on whatever bytes arrived.
            while ((i = glyphFile.read()) != -1)
            {
                buffer.write(i);
            }
        }
        catch (IOException e)
        {
        }

        /*
         * Glyph table: a short glyph count, then per glyph its character
         * followed by the left and right x offsets in the font image.
         */
        byte[] glyphData = buffer.toByteArray(); // byte aray
        int glyphCount = ByteReader.readShort(glyphData, cursor);
        cursor += 2;
        // The top two rows of the font image are padding, so a 14 pixel image yields 12 pixel
        // glyphs, copied from y = 2.
        lineHeight = glyphImage.getHeight() - 2; //-2 for padding

        spaceWidth = defaultSpaceWidth;
        int pix[] = pixelBuffer;
        for (int i = 0; i < glyphCount; i++)
        {
            char letter = (char) (ByteReader.readShort(glyphData, cursor));
            cursor += 2;
            int left = ByteReader.readShort(glyphData, cursor);
            cursor += 2;
            int right = ByteReader.readShort(glyphData, cursor);
            cursor += 2;
            Glyph glyph = new Glyph(lineHeight);
            // Right is exclusive, so offsets 10 and 17 give a 7 pixel glyph.
            glyph.width = right - left;

            Image imgGlyph = Image.createImage(glyphImage, left, 2, glyph.width, lineHeight, Sprite.TRANS_NONE); //2 is for padding
            imgGlyph.getRGB(pix, 0, glyph.width, 0, 0, glyph.width, lineHeight);
            // The pixels are copied out before the next glyph overwrites the shared buffer.
            glyph.setPixels(pix);
            if (letter == '.')
            {
                // The space width follows the font's dot, for example a 2 pixel dot gives 4 pixel
                // spaces.
                spaceWidth = glyph.width + 2;
            }

            // A repeated character replaces the earlier glyph, so the last entry in the table
            // wins.
            glyphs.put(new Character(letter), glyph);

        }
    }

    /*
     * Draws the given character at the (x, y) position into the graphics context g
     * Characters are rendered as glyphs of the given color
     */
    private int drawChar(Graphics g, char letter, int x, int y, int color)
    {
        Glyph glyph = (Glyph) glyphs.get(new Character(letter)); //get the letter

        if (glyph == null)
        {
            // cant find the char so we assume its outside range
            // placeholder for missing chat     
            int oldColor = g.getColor();
            g.setColor(color);
            // Unknown characters are drawn as an outlined box, and the returned advance matches
            // what charAdvance reports, so measurement and drawing agree.
            g.drawRect(x, y, spaceWidth + missingCharPad, lineHeight);
            g.setColor(oldColor);
            return spaceWidth + missingCharPad;
        }

        /*  Tint the glyph into the pixel buffer  */
        int[] pixels = pixelBuffer;
        // Forces full alpha, so callers can pass a plain 0xRRGGBB colour.
        glyph.tint(pixels, 0xFF000000 | color);
        g.drawRGB(pixels, 0, glyph.width, x, y, glyph.width, lineHeight, true);
        return glyph.width + charSpacing;

    }

    private int drawCharGradient(Graphics g, char letter, int x, int y, int from, int to)
    {
        Glyph glyph = (Glyph) glyphs.get(new Character(letter)); //get the letter

        if (glyph == null)
        {
            // cant find the char so we assume its outside range
            // placeholder for missing chat     
            int oldColor = g.getColor();
            g.setColor(from);
            g.drawRect(x, y, spaceWidth + missingCharPad, lineHeight);
            g.setColor(oldColor);
            return spaceWidth + missingCharPad;
        }

        /*  Tint the glyph into the pixel buffer, then blend each row towards the target color  */
        int[] pixels = pixelBuffer;
        int color = 0xFF000000 | from;
        int curPixel = color;
        int rFrom, rTo, rPixel;
        rFrom = rTo = rPixel = (color >> 16) & 0xff;
        int gFrom, gTo, gPixel;
        gFrom = gTo = gPixel = (color >> 8) & 0xff;
        int bFrom, bTo, bPixel;
        bFrom = bTo = bPixel = (color) & 0xff;

        rTo = (to >> 16) & 0xff;
        gTo = (to >> 8) & 0xff;
        bTo = (to) & 0xff;
        // Integer steps per row; a difference smaller than the glyph height gives a step of 0 and
        // no visible gradient, for example 255 to 0 over 12 rows steps by -21.
        int rStep = (rTo - rFrom) / glyph.height;
        int gStep = (gTo - gFrom) / glyph.height;
        int bStep = (bTo - bFrom) / glyph.height;
        glyph.tint(pixels, color);
        // Walks the whole 1600 entry buffer, not only width times lineHeight, so entries past the
        // glyph are also tested.
        for (int i = 0; i < pixels.length; i++)
        {
            if (pixels[i] == color)
            {
                pixels[i] = curPixel;
            }
            // Index modulo width is zero at the start of each row, so the colour advances once per
            // row. It is clamped so it never passes the target colour.
            if (i % glyph.width == 0)
            {
                rPixel += rStep;
                if (rFrom < rTo)
                {
                    rPixel = Math.min(rPixel, rTo);
                }
                else
                {
                    rPixel = Math.max(rPixel, rTo);
                }
                gPixel += gStep;
                if (gFrom < gTo)
                {
                    gPixel = Math.min(gPixel, gTo);
                }
                else
                {
                    gPixel = Math.max(gPixel, gTo);
                }
                bPixel += bStep;
                if (bFrom < bTo)
                {
                    bPixel = Math.min(bPixel, bTo);
                }
                else
                {
                    bPixel = Math.max(bPixel, bTo);
                }
                curPixel = 0xff000000 | (rPixel << 16) | (gPixel << 8) | (bPixel);
            }
        }
        g.drawRGB(pixels, 0, glyph.width, x, y, glyph.width, lineHeight, true);
        return glyph.width + charSpacing;

    }

    public final void drawStringDirectional(Graphics g, String text, int x, int y, int fromColor, int toColor, int direction)
    {
        int length = text.length();

        //Iterate over string and resolve individual glyphs to draw
        if (direction == 0)
        {
            for (int pos = 0; pos < length; pos++)
            {
                // translate from string char to Glyph
                char letter = text.charAt(pos);
                if (letter == 32) // space
                {
                    x += spaceWidth;
                }
                else
                {
                    x += drawCharGradient(g, letter, x, y, fromColor, toColor);
                }
            }
        }
        else
        // any other direction draws right to left, ending at x
        {
            for (int pos = length - 1; pos >= 0; pos--)
            {
                // translate from string char to Glyph
                char letter = text.charAt(pos);
                if (letter == 32) // space
                {
                    x -= spaceWidth;
                }
                else
                {
                    // Right to left draws each character ending at the current x, so the string is
                    // laid out from its last character leftward.
                    x -= drawCharGradient(g, letter, x - charAdvance(letter), y, fromColor, toColor);
                }
            }
        }

    }

    public final void drawStringOutlined(Graphics g, String text, int x, int y, int color, int color2, int direction)
    {
        // Outlines are always drawn left to right, whatever direction is passed: four diagonal
        // offsets in color2, then the text on top.
        drawString(g, text, x + 1, y + 1, color2, 0);
        drawString(g, text, x - 1, y - 1, color2, 0);
        drawString(g, text, x + 1, y - 1, color2, 0);
        drawString(g, text, x - 1, y + 1, color2, 0);
        drawString(g, text, x, y, color, 0);

    }

    public final void drawStringShadowed(Graphics g, String text, int x, int y, int color, int color2, int direction)
    {
        // The shadow is offset one pixel down and right and drawn before the text, so the text
        // covers it.
        drawString(g, text, x + 1, y + 1, color2, direction);
        drawString(g, text, x, y, color, direction);
    }

    public final void drawString(Graphics g, String text, int x, int y, int color, int direction)
    {
        int length = text.length();

        //Iterate over string and resolve individual glyphs to draw
        if (direction == 0)
        {
            for (int pos = 0; pos < length; pos++)
            {
                // translate from string char to Glyph
                char letter = text.charAt(pos);
                if (letter == 32) // space
                {
                    x += spaceWidth;
                }
                else
                {
                    x += drawChar(g, letter, x, y, color);
                }
            }
        }
        else
        // any other direction draws right to left, ending at x
        {
            for (int pos = length - 1; pos >= 0; pos--)
            {
                // translate from string char to Glyph
                char letter = text.charAt(pos);
                if (letter == 32) // space
                {
                    x -= spaceWidth;
                }
                else
                {
                    x -= drawChar(g, letter, x - charAdvance(letter), y, color);
                }
            }
        }

    }

    public final void drawStringDefault(String text, int offX, int offY, int color, int dir)
    {
        drawString(null, text, offX, offY, color, dir);
    }

    /* 
     * Measure the length of the given string in pixels
     * (estimated from the default font if no glyphs are loaded)
     */
    public final int measureWidth(String text)
    {
        int length = text.length();
        int result = 0;

        if (glyphs.isEmpty()) //check if fonts are loaded
        {
            // Without glyphs, each character is estimated as the system font's space width plus
            // the missing character pad.
            return length * (Font.getDefaultFont().charWidth(' ') + missingCharPad); // use default font
        }
        else
        {
            for (int i = 0; i < length; i++)
            {
                result += charAdvance(text.charAt(i));
            }
        }

        return result;
    }

    private int charAdvance(char c)
    {
        if (c == ' ')
        {
            return spaceWidth;
        }
        else if (c == '\n')
        {
            // A newline adds no width, although drawString would still draw a missing character
            // box for it.
            return 0;
        }

        Glyph g = ((Glyph) glyphs.get(new Character(c)));
        if (g == null)
        {
            return spaceWidth + missingCharPad;
        }
        else
        {
            return g.width + charSpacing;
        }
    }

    public final int getLineHeight()
    {
        return lineHeight;
    }

    static int[] getBitMasks()
    {
        return bitMasks;
    }
}
