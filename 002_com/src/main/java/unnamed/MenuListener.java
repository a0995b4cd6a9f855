package unnamed;

/**
 * Told when the canvas is shown (resumeGame) or hidden (suspendGame).
 */
public interface MenuListener {
    void resumeGame();

    void suspendGame();
}
