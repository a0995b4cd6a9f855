package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Anything the render thread can draw.
 */
public interface Paintable {
    /**
     * Draws the item into g; the render thread decides when this runs.
     */
    void paint(Graphics g);
}
