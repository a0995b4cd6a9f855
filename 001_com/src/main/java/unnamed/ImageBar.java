/*
 * Paints a horizontal bar inside its Box bounds. An optional cap image sits at the left, the track
 * image is tiled between the caps, and a mirrored copy of the cap sits at the right, all centered
 * vertically. For the paint the clip is replaced by the bar's bounds, and it is restored
 * afterwards.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ImageBar extends Box implements Layoutable {
    private Image trackImage;
    private Image capImage;

    public ImageBar(Image capImage, Image trackImage) {
        this.trackImage = trackImage;
        this.capImage = capImage;
    }

    public final void paint(Graphics graphics) {
        int previousClipX = graphics.getClipX();
        int previousClipY = graphics.getClipY();
        int previousClipWidth = graphics.getClipWidth();
        int previousClipHeight = graphics.getClipHeight();
        graphics.setClip(posX, posY, width, height);
        if (capImage != null) {
            graphics.drawImage(capImage, posX, posY + height / 2 - capImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        }

        // Without a cap image the track fills the whole width.
        int capWidth = capImage != null ? capImage.getWidth() : 0;
        int contentX = posX + capWidth;
        int contentY = posY + height / 2 - trackImage.getHeight() / 2;
        // Example: x 0, width 100 and a 10-pixel cap give a track from 10 to 90.
        GraphicsUtil.drawTiledRow(graphics, trackImage, contentX, posX + width - capWidth, contentY);
        if (capImage != null) {
            // The mirrored cap is created anew on each paint, flush with the right edge.
            graphics.drawImage(Image.createImage(capImage, 0, 0, capImage.getWidth(), capImage.getHeight(), Sprite.TRANS_MIRROR), posX + width - capImage.getWidth(), posY + height / 2 - capImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        }

        graphics.setClip(previousClipX, previousClipY, previousClipWidth, previousClipHeight);
    }
}
