package unnamed;

/**
 * An ordered list of widgets that is painted every frame; the first added is drawn first.
 */
public interface Stage {
    /**
     * Appends w, which is then drawn over the widgets added before it.
     */
    void add(Widget w);

    void clear();
}
