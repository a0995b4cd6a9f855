/*
 * Receives pointer press, drag and release events in screen coordinates.
 */
package unnamed;

public interface PointerListener {
    void pointerPressed(int x, int y);

    void pointerDragged(int x, int y);

    void pointerReleased(int x, int y);
}
