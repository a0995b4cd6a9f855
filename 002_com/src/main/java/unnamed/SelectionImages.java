/*
 * Draws a horizontal bar within the component's bounds, with each image centred vertically on
 * them. The cap image sits at the left edge, and ImageDraw.drawRow lays the track between the two
 * caps. A mirrored copy of the cap sits at the right edge. The clip is narrowed to the bounds
 * while drawing and then set back, so other widgets painted later keep their own clip.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SelectionImages extends Component implements Sized {
    private Image trackImage;
    private Image capImage;

    public SelectionImages(Image capImage, Image trackImage) {
        this.trackImage = trackImage;
        this.capImage = capImage;
    }

    public final void paint(Graphics graphics) {
        int previousClipX = graphics.getClipX();
        int previousClipY = graphics.getClipY();
        int previousClipWidth = graphics.getClipWidth();
        int previousClipHeight = graphics.getClipHeight();
        graphics.setClip(x, y, width, height);
        if (capImage != null) {
            graphics.drawImage(capImage, x, y + height / 2 - capImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        }

        int contentX = x + capImage.getWidth();
        int contentY = y + height / 2 - trackImage.getHeight() / 2;
        ImageDraw.drawRow(graphics, trackImage, contentX, x + width - capImage.getWidth(), contentY);
        if (capImage != null) {
            // The mirrored cap is made again on every paint; for example, a 10-pixel cap at x 0
            // with width 100 is drawn at x 90.
            graphics.drawImage(Image.createImage(capImage, 0, 0, capImage.getWidth(), capImage.getHeight(), Sprite.TRANS_MIRROR), x + width - capImage.getWidth(), y + height / 2 - capImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        }

        graphics.setClip(previousClipX, previousClipY, previousClipWidth, previousClipHeight);
    }
}
