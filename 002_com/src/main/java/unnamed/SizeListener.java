package unnamed;

/**
 * GameCanvas calls this from sizeChanged, but only once a listener has been set.
 */
public interface SizeListener {
    /**
     * Receives the new width and height.
     */
    void sizeChanged(int width, int height);
}
