package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Something the renderer can paint.
 */
public interface Widget {
    /**
     * Called each frame on the render thread, after the screen has been cleared to black.
     */
    void paint(Graphics g);
}
