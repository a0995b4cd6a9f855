/*
 * Lets layout code place and size a paintable item and read its width.
 */
package unnamed;

public interface Layoutable extends Paintable {
    void setPosition(int x, int y);
    void setSize(int width, int height);
    int getWidth();
}
