/*
 * Helpers for drawing an image over a background. draw and fillWithCenteredImage fill a rectangle
 * with a colour and centre the image in it, and tile delegates to ImageDraw.drawRow.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Images {
    /**
     * Tiles the image along one row from startX to endX; see ImageDraw.drawRow.
     */
    public static void tile(Graphics graphics, Image image, int startX, int endX, int y) {
        ImageDraw.drawRow(graphics, image, startX, endX, y);
    }

    public static void draw(Graphics graphics, Image image, int width, int height, int color) {
        fillWithCenteredImage(graphics, image, 0, 0, width, height, color);
    }

    public static void fillWithCenteredImage(Graphics graphics, Image image, int x, int y, int width, int height, int color) {
        graphics.setColor(color);
        graphics.fillRect(x, y, width, height);
        // Centring uses integer halves: a width of 240 and a 100-pixel image place the image at x
        // + 70.
        graphics.drawImage(image, x + width / 2 - image.getWidth() / 2, y + height / 2 - image.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
    }
}
