package unnamed;

/**
 * Receives key events as a raw key code plus its game action. GameCanvas delivers a physical
 * press to keyPressed, a release to keyReleased and a repeat to keyRepeated.
 */
public interface KeyListener {
    /**
     * gameAction is getGameAction of keyCode, such as Canvas.UP, or 0 when the key has no game
     * action.
     */
    void keyPressed(int keyCode, int gameAction);

    void keyReleased(int keyCode, int gameAction);

    void keyRepeated(int keyCode, int gameAction);
}
