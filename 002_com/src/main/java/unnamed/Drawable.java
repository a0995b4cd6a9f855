package unnamed;

/**
 * Receives touch events in screen coordinates: onPointerPressed for a drag, onPointerDragged for
 * a press and onTap for a release.
 */
public interface Drawable {
    void onPointerPressed(int x, int y);

    void onPointerDragged(int x, int y);

    void onTap(int x, int y);
}
