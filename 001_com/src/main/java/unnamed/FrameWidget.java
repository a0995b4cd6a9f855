/*
 * Draws a framed panel: a background image fills the widget's box, and a corner image is drawn
 * four times, mirrored or rotated, at the corners of the background's rectangle centred in the
 * box. Both images are loaded once, in the constructor. paint clips to the box and restores the
 * caller's clip afterwards. The reported width and height are the background image's, not the
 * box's.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class FrameWidget extends Box implements Layoutable {

    private Image background = null; //  menu_bg.png
    private Image corner = null;  //  corner.png

    public FrameWidget() {
        this("menu_bg.png", "corner.png");
    }

    private FrameWidget(String backgroundResName, String cornerResName) {

        // If the background fails to load, the corner load is never attempted, so corner is
        // non-null only when background is; the corner drawing below relies on this because it
        // reads the background's size.
        try {
            background = Image.createImage(ResourceLoader.openResource(backgroundResName));
            corner = Image.createImage(ResourceLoader.openResource(cornerResName));
        } catch (IOException ignored) {
        }
    }

    /****************************************
     *               Drawable               *
     ****************************************/

    public final void paint(Graphics graphics) {

        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();

        // Drawing is limited to the widget's box, and the clip saved above is restored at the end
        // so later painting is not cut off.
        graphics.setClip(posX, posY, width, height);
        if (background != null) {
            GraphicsUtil.fillWithCenteredImage(graphics, background, posX, posY, width, height, 0);
        }

        if (corner != null) {

            int cornerWidth = corner.getWidth();
            int cornerHeight = corner.getHeight();

            // Each corner sits at an edge of the background's centred rectangle, clamped inside
            // the box, and anchor 0 means top-left. Example: box x 0, width 240, background 200
            // wide gives left max(0, 120-100)=20 and right min(240, 220) minus the corner width.
            // With a 300-wide background the left is max(0, -30)=0.
            graphics.drawImage(Image.createImage(corner, 0, 0, cornerWidth, cornerHeight, Sprite.TRANS_NONE), Math.max(posX, posX + width / 2 - background.getWidth() / 2), Math.max(posY, posY + height / 2 - background.getHeight() / 2), 0);
            graphics.drawImage(Image.createImage(corner, 0, 0, cornerWidth, cornerHeight, Sprite.TRANS_MIRROR), Math.min(posX + width, posX + width / 2 + background.getWidth() / 2) - cornerWidth, Math.max(posY, posY + height / 2 - background.getHeight() / 2), 0);
            graphics.drawImage(Image.createImage(corner, 0, 0, cornerWidth, cornerHeight, Sprite.TRANS_ROT270), Math.max(posX, posX + width / 2 - background.getWidth() / 2), Math.min(posY + height, posY + height / 2 + background.getHeight() / 2) - cornerHeight, 0);
            graphics.drawImage(Image.createImage(corner, 0, 0, cornerWidth, cornerHeight, Sprite.TRANS_MIRROR_ROT90), Math.min(posX + width, posX + width / 2 + background.getWidth() / 2) - cornerWidth, Math.min(posY + height, posY + height / 2 + background.getHeight() / 2) - cornerHeight, 0);
        }

        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    public final int getWidth() {
        return background.getWidth();
    }

    public final int getHeight() {
        return background.getHeight();
    }
}
