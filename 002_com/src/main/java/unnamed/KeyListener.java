package unnamed;

/**
 * Something whose timed tasks can be paused and resumed.
 */
public interface KeyListener {
    void pause();

    void resumeTasks();
}
