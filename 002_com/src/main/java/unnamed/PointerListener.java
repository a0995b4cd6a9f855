package unnamed;

/**
 * Receives touch events in screen coordinates: pointerDragged for a drag, pointerPressed for
 * a press and pointerReleased for a release.
 */
public interface PointerListener {
    void pointerDragged(int x, int y);

    void pointerPressed(int x, int y);

    void pointerReleased(int x, int y);
}
