/*
 * Holds a position and width that set writes into an existing instance.
 */
package unnamed;

public final class Bounds {
    public int x;
    public int y;
    public int width;

    public static void set(Bounds bounds, int x, int y, int width, int xOffset) {
        bounds.x = x;
        bounds.y = y;
        bounds.width = width;
    }
}
