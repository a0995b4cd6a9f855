/*
 * Holds a rectangle's position and size for subclasses, which read the protected fields directly.
 * setPosition and setSize can be overridden to react to changes, while getX and getY are final.
 */
package unnamed;

public class Component {
    protected int x;
    protected int y;
    protected int width;
    protected int height;

    public void setPosition(int newX, int newY) {
        x = newX;
        y = newY;
    }

    public void setSize(int newWidth, int newHeight) {
        width = newWidth;
        height = newHeight;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }
}
