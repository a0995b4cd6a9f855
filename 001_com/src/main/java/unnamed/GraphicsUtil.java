/*
 * Drawing helpers that tile or center an image. Both tiling methods save the current clip, narrow
 * it to where the target area overlaps that clip, and draw whole tiles from the area's top-left
 * corner, so partial tiles at the far edges are cut off; then they restore the saved clip.
 * fillWithCenteredImage paints a solid rectangle and draws the image in its middle, and drawBox
 * applies it to a rectangle at the origin.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GraphicsUtil {
    /**
     * Tiles a single row, one image tall, from startX to endX at y. Example: startX 10, endX 100
     * and a 32-pixel tile draw at 10, 42 and 74, and the last tile is clipped at 100.
     */
    public static void drawTiledRow(Graphics graphics, Image image, int startX, int endX, int y) {
        int previousClipX = graphics.getClipX();
        int previousClipY = graphics.getClipY();
        int previousClipWidth = graphics.getClipWidth();
        int previousClipHeight = graphics.getClipHeight();
        // The clip is the overlap of the row and the old clip. The last tile may stick past endX,
        // and the clip cuts it off.
        graphics.setClip(Math.max(startX, previousClipX), Math.max(y, previousClipY), Math.min(endX, previousClipX + previousClipWidth) - Math.max(startX, previousClipX), Math.min(y + image.getHeight(), previousClipY + previousClipHeight) - Math.max(y, previousClipY));
        int drawY = y;

        for (int drawX = startX; drawX < endX; drawX += image.getWidth()) {
            if (image != null) {
                graphics.drawImage(image, drawX, drawY, Graphics.TOP | Graphics.LEFT);
            }
        }

        graphics.setClip(previousClipX, previousClipY, previousClipWidth, previousClipHeight);
    }

    public static void drawTiledArea(Graphics graphics, Image image, int x, int y, int width, int height) {
        int previousClipX = graphics.getClipX();
        int previousClipY = graphics.getClipY();
        int previousClipWidth = graphics.getClipWidth();
        int previousClipHeight = graphics.getClipHeight();
        graphics.setClip(Math.max(x, previousClipX), Math.max(y, previousClipY), Math.min(x + width, previousClipX + previousClipWidth) - Math.max(x, previousClipX), Math.min(y + height, previousClipY + previousClipHeight) - Math.max(y, previousClipY));
        int areaHeight = y + height;
        int areaWidth = x + width;
        int drawY = y;
        int drawX = x;

        // Fills column by column, and drawY goes back to y after each column.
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

    public static void drawBox(Graphics graphics, Image image, int width, int height, int color) {
        fillWithCenteredImage(graphics, image, 0, 0, width, height, color);
    }

    public static void fillWithCenteredImage(Graphics graphics, Image image, int x, int y, int width, int height, int color) {
        graphics.setColor(color);
        graphics.fillRect(x, y, width, height);
        // Integer halves center the image, so width 240 with a 40-pixel image puts the image at x
        // + 100.
        graphics.drawImage(image, x + width / 2 - image.getWidth() / 2, y + height / 2 - image.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
    }
}
