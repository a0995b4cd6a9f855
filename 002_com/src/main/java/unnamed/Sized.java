/*
 * Widget that can be placed, resized and asked for its width.
 */
package unnamed;

public interface Sized extends Widget {

    void setPosition(int x, int y);

    void setSize(int w, int h);

    int getWidth();

}
