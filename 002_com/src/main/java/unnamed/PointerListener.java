package unnamed;

public interface PointerListener {
    /**
     * Receives a command together with its type.
     */
    void onAction(int command, int commandType);
}
