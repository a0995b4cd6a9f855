package unnamed;

/**
 * Receives key events as a raw key code plus its game action. GameCanvas delivers a physical
 * press to onPointerMoved, a release to onKeyFire and a repeat to onPointerReleased.
 */
public interface Pointable {
    void onPointerMoved(int keyCode, int gameAction);

    void onKeyFire(int keyCode, int gameAction);

    void onPointerReleased(int keyCode, int gameAction);
}
