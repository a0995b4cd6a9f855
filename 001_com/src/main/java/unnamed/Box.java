/*
 * Keeps a rectangle's position and size in protected fields that subclasses such as ImageBar read
 * directly while painting; the setters store values without any checks.
 */
package unnamed;

public class Box {
    protected int posX;
    protected int posY;
    protected int width;
    protected int height;

    public void setPosition(int newX, int newY) {
        posX = newX;
        posY = newY;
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
        return posX;
    }

    public final int getY() {
        return posY;
    }
}
