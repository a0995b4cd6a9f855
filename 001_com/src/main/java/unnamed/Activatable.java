/*
 * Contract for objects switched on by activate and off by deactivate.
 */
package unnamed;

public interface Activatable {
    void activate();

    void deactivate();
}
