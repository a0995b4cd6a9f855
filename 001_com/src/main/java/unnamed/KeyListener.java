/*
 * Callbacks for key press, release and repeat, each given a key code and its game action.
 */
package unnamed;

public interface KeyListener {
    void keyPressed(int keycode, int keyAction);

    void keyReleased(int keycode, int keyAction);

    void keyRepeated(int keycode, int keyAction);
}
