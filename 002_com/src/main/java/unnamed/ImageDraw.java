/*
 * Tiles an image across a row or a rectangle by drawing copies at image-size steps. The clip is
 * narrowed to the area so partial tiles at the far edge are cut, and the caller's clip is restored
 * afterwards.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageDraw {
    public static void drawRow(Graphics graphics, Image image, int startX, int endX, int y) {
        int previousClipX = graphics.getClipX();
        int previousClipY = graphics.getClipY();
        int previousClipWidth = graphics.getClipWidth();
        int previousClipHeight = graphics.getClipHeight();
        // The clip spans one image height from y. With startX 0, endX 50 and a 16-pixel image,
        // tiles go at 0, 16, 32 and 48, and the last is cut to 2 pixels.
        graphics.setClip(Math.max(startX, previousClipX), Math.max(y, previousClipY), Math.min(endX - startX, previousClipWidth), Math.min(image.getHeight(), previousClipHeight));
        int drawY = y;

        for (int drawX = startX; drawX < endX; drawX += image.getWidth()) {
            if (image != null) {
                graphics.drawImage(image, drawX, drawY, Graphics.TOP | Graphics.LEFT);
            }
        }

        graphics.setClip(previousClipX, previousClipY, previousClipWidth, previousClipHeight);
    }

    public static void drawTiled(Graphics graphics, Image image, int x, int y, int width, int height) {
        int previousClipX = graphics.getClipX();
        int previousClipY = graphics.getClipY();
        int previousClipWidth = graphics.getClipWidth();
        int previousClipHeight = graphics.getClipHeight();
        // The clip is the overlap of the area and the previous clip: an area at x 10 with width
        // 100, against a clip from 0 to 50, gives x 10 and width 40.
        graphics.setClip(Math.max(x, previousClipX), Math.max(y, previousClipY), Math.min(x + width, previousClipX + previousClipWidth) - Math.max(x, previousClipX), Math.min(y + height, previousClipY + previousClipHeight) - Math.max(y, previousClipY));
        int areaHeight = y + height;
        int areaWidth = x + width;
        int drawY = y;
        int drawX = x;

        // Tiles are drawn column by column: each column fills downwards, then drawY returns to y
        // for the next column.
        for (; drawX < areaWidth; drawX += image.getWidth()) {
            while (drawY < areaHeight) {
                if (image != null) {
                    graphics.drawImage(image, drawX, drawY, Graphics.TOP | Graphics.LEFT);
                }

                drawY += image.getHeight();
            }

            drawY = y;
        }

        graphics.setClip(previousClipX, previousClipY, previousClipWidth, previousClipHeight);
    }
}
