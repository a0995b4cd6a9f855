package unnamed;

/**
 * Told when the canvas is shown (activate) or hidden (deactivate).
 */
public interface Activatable {
    void activate();

    void deactivate();
}
