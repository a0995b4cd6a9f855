package unnamed;

/**
 * Something whose timed tasks can be paused and resumed.
 */
public interface Pausable {
    /**
     * resumeTasks restarts whatever pause stopped.
     */
    void pause();

    void resumeTasks();
}
