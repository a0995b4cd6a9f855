/*
 * Vertical menu of TextLabel items centred in the component's box over an optional background,
 * with one selected item kept pressed. Changes to the item list re-run layoutItems, which places
 * the items using the box, the background width and the gap. Key releases move the selection with
 * wrap-around and pass the release on to the item, and pointer presses select the item under them.
 * Access here to the item list and selectedIndex is synchronized on the menu.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MenuScreen extends Component implements KeyListener, PointerListener, Sized {
    /**
     * Background: setSize and setPosition keep it matched to the menu, and its width narrows the
     * items in layoutItems.
     */
    private Sized view;
    private Vector items = new Vector(10);
    /**
     * Index of the selected, pressed item; it stays -1 until items are added.
     */
    private int selectedIndex = -1;
    /**
     * Vertical space between items; it is 0 until setSpacing runs.
     */
    private int itemGap;

    public MenuScreen() {
        this.view = null;
    }

    /**
     * A null view removes the background; a non-null one is fitted to the menu's current box at
     * once.
     */
    public final void setBackground(Sized view) {
        if ((this.view = view) != null) {
            view.setSize(this.width, this.height);
            view.setPosition(this.x, this.y);
        }
    }

    public final void setSize(int width, int height) {
        super.setSize(width, height);
        if (this.view != null)
            this.view.setSize(this.width, this.height);
        layoutItems();
    }

    /**
     * Items are not moved here; they take the new x and y at the next layoutItems call.
     */
    public final void setPosition(int x, int y) {
        super.setPosition(x, y);
        if (this.view != null)
            this.view.setPosition(this.x, this.y);
    }

    private synchronized int totalHeight() {
        int height = 0;
        for (int i = 0, size = this.items.size(); i < size; i++)
            height = height + ((TextLabel) this.items.elementAt(i)).getHeight();
        return height;
    }

    /**
     * The clip is set to the menu box, the background is drawn first with the items on top, and
     * then the caller's clip is restored.
     */
    public final void paint(Graphics g) {
        int x = g.getClipX(), y = g.getClipY(), width = g.getClipWidth(), height = g.getClipHeight();
        g.setClip(this.x, this.y, this.width, this.height);
        if (view != null) view.paint(g);
        synchronized (this) {
            for (int i = 0, size = items.size(); i < size; i++) ((TextLabel) items.elementAt(i)).paint(g);
        }
        g.setClip(x, y, width, height);
    }

    /**
     * An empty array only clears the list; otherwise the first item becomes selected and pressed.
     */
    public final synchronized void setItems(TextLabel[] newItems) {
        this.items.removeAllElements();
        if (newItems.length == 0)
            return;
        for (int i = 0; i < newItems.length; i++)
            this.items.addElement(newItems[i]);
        this.selectedIndex = 0;
        ((TextLabel) this.items.elementAt(0)).setPressed(true);
        layoutItems();
    }

    /**
     * Returns the list object itself, so changes made through it bypass selection and layout.
     */
    public final synchronized Vector getItems() {
        return this.items;
    }

    private synchronized void layoutItems() {
        if (this.items.size() == 0)
            return;
        // Items are centred vertically: the block height is the summed item heights plus 2 per
        // item plus one gap between each pair, halved and taken off the box's mid-line. With
        // height 100, heights 60, 3 items and gap 3: 50 - (60+6+6)/2 = 14 below y.
        int itemY = this.y + ((this.height / 2) - ((totalHeight() + (this.items.size() << 1) + Math.max(0, this.items.size() - 1) * this.itemGap) / 2));
        for (int i = 0; i < this.items.size(); i++) {
            TextLabel item = (TextLabel) this.items.elementAt(i);
            // Items start 10 pixels inside the background's left edge and end 10 pixels inside its
            // right edge: a box width of 240 and a background width of 200 give x + 30 and width
            // 180. Each row steps down by the item's own height plus the gap.
            item.setPosition(this.x + (this.width / 2) - (this.view == null ? 0 : (this.view.getWidth() / 2)) + 10, itemY + i * (item.getHeight() + this.itemGap));
            item.setSize(Math.min(this.width, this.view == null ? this.width : this.view.getWidth()) - 20, item.getHeight());
        }
    }

    // The index argument is ignored; items are always inserted at the top.
    public final synchronized void insertItem(TextLabel item, int index) {
        this.items.insertElementAt(item, index = 0);
        // With other items present, inserting at 0 shifts every index, so selectedIndex grows by
        // one to stay on the same item: 2 becomes 3.
        if (this.items.size() == 1)
            ((TextLabel) this.items.elementAt(this.selectedIndex = 0)).setPressed(true);
        else if (index <= this.selectedIndex)
            this.selectedIndex++;
        layoutItems();
    }

    /**
     * Takes the item out of the list; an item that is not in it is ignored.
     */
    public final synchronized void removeItem(TextLabel item) {
        if (!this.items.contains(item))
            return;
        item.setPressed(false);
        int index = this.items.indexOf(item);
        this.items.removeElement(item);
        // Removing at or before the selection moves the selection back one: removing index 2 while
        // 2 is selected selects 1. If it drops to -1 and items remain, item 0 is chosen.
        if (index <= this.selectedIndex) {
            if (--this.selectedIndex >= 0) {
                ((TextLabel) this.items.elementAt(this.selectedIndex)).setPressed(true);
            } else if (this.items.size() > 0) {
                ((TextLabel) this.items.elementAt(this.selectedIndex = 0)).setPressed(true);
            }
        }
        layoutItems();
    }

    /**
     * Nothing happens on press; the menu acts on release.
     */
    public final void keyPressed(int keycode, int keyAction) {
    }

    public final void keyReleased(int keycode, int keyAction) {
        TextLabel activeItem;
        synchronized (this) {
            int itemCount;
            if ((itemCount = this.items.size()) == 0)
                return;
            // activeItem is taken before the move, so the release is forwarded to the item that
            // was selected when the key came up.
            activeItem = (TextLabel) this.items.elementAt(this.selectedIndex);
            // 1 and 6 are the UP and DOWN game actions
            if (keyAction == Canvas.UP) {
                activeItem.setPressed(false);
                // UP from 0 wraps to the last item, and DOWN from the last item wraps to 0 through
                // the modulo.
                if (--this.selectedIndex < 0)
                    this.selectedIndex = itemCount - 1;
                ((TextLabel) this.items.elementAt(this.selectedIndex)).setPressed(true);
            }
            if (keyAction == Canvas.DOWN) {
                activeItem.setPressed(false);
                this.selectedIndex = (this.selectedIndex + 1) % itemCount;
                ((TextLabel) this.items.elementAt(this.selectedIndex)).setPressed(true);
            }
        }
        // Called after the synchronized block ends, so the item's handler runs without the menu's
        // monitor held.
        activeItem.keyReleased(keycode, keyAction);
    }

    public final void keyRepeated(int keycode, int keyAction) {
    }

    public final void pointerDragged(int x, int y) {
    }

    public final void pointerPressed(int x, int y) {
        // Presses outside the box are ignored. Every item under the point is checked, so if items
        // overlap, the last one hit ends up selected.
        if (Util.contains(x, y, this.x, this.y, this.width, this.height))
            synchronized (this) {
                for (int i = 0, size = this.items.size(); i < size; i++) {
                    TextLabel item = (TextLabel) this.items.elementAt(i);
                    if (Util.contains(x, y, item.getX(), item.getY(), item.getWidth(), item.getHeight())) {
                        if (this.selectedIndex != -1)
                            ((TextLabel) this.items.elementAt(this.selectedIndex)).setPressed(false);
                        this.selectedIndex = i;
                        ((TextLabel) this.items.elementAt(this.selectedIndex)).setPressed(true);
                        item.pointerPressed(x, y);
                    }
                }
            }
    }

    public final void pointerReleased(int x, int y) {
        if (Util.contains(x, y, this.x, this.y, this.width, this.height))
            synchronized (this) {
                // Only the selected item can receive a release, and only when the point is inside
                // it.
                TextLabel item = (TextLabel) this.items.elementAt(this.selectedIndex);
                if (Util.contains(x, y, item.getX(), item.getY(), item.getWidth(), item.getHeight()))
                    item.pointerReleased(x, y);
            }
    }

    // The gap is fixed at 3 regardless of the argument.
    public final void setSpacing(int itemGap) {
        this.itemGap = 3;
        layoutItems();
    }
}
