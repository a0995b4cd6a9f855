package com.dorridex.barman;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Widget;

/**
 * Drawable layer for timed items.
 * Items appear briefly then disappear.
 */
public final class ItemLayer implements Widget
{
    private Image normalImage;  // Image for items of variant 0
    private Image altImage;     // Image for items of other variants
    private Vector items;       // Active items on screen
    private Vector pendingTasks; // Scheduled visibility tasks
    private Timer timer;        // Timer for item lifecycle
    
    /**
     * Creates a new item layer.
     * @param normalImage Image for variant 0 items
     * @param altImage Image for other items
     */
    public ItemLayer(Image normalImage, Image altImage)
    {
        this.normalImage = normalImage;
        this.altImage = altImage;
        // Initial capacity only; both vectors grow as needed.
        items = new Vector(50);
        pendingTasks = new Vector(10);
    }

    /** Sets the timer for item visibility scheduling */
    public final void setTimer(Timer t)
    {
        timer = t;
    }

    /** Returns the number of active items */
    public final synchronized int size()
    {
        return items.size();
    }

    /** Returns the item at the specified index, or null if out of bounds */
    public final synchronized Item itemAt(int index)
    {
        // Negative indexes are not checked here and reach Vector.elementAt.
        if (index >= items.size())
            return null;

        return (Item)items.elementAt(index);
    }
    
    /** Cancels all pending visibility tasks */
    public final void cancelTasks()
    {
        // Holds the list's lock, so timer tasks cannot remove themselves from pendingTasks while
        // it is walked.
        try
        {
            synchronized(pendingTasks)
            {
                for(int i=0; i<pendingTasks.size(); i++)
                {
                    ((TimerTask)pendingTasks.elementAt(i)).cancel();
                }
                pendingTasks.removeAllElements();
            }
        }
        catch(Throwable t) {}
    }
    
    /**
     * Paints all active items.
     * Items blink when in pending hidden state.
     */
    public final synchronized void paint(Graphics g)
    {
        int n = items.size();
        for (int i = 0; i < n; i++)
        {
            Item item = (Item) items.elementAt(i);
            // State 1 is always drawn; any other state alternates drawn and skipped on successive
            // paints, which produces the blink.
            if (item.state == 1) 
            {
                g.drawImage(item.type == 0 ? normalImage : altImage,
                            item.x, item.y,
                            Graphics.TOP | Graphics.LEFT);
            }
            else if(item.blink) 
            {
                item.blink = false;
            } 
            else 
            {
                g.drawImage(item.type == 0 ? normalImage : altImage,
                            item.x, item.y,
                            Graphics.TOP | Graphics.LEFT);
                item.blink = true;
            }
        }
    }

    /**
     * Adds a new item to the layer.
     * Schedules visibility and expiry tasks.
     */
    public final synchronized void addItem(Item item)
    {
        // Each item is shown for 4000 ms, then blinks until it is removed at 6000 ms.
        items.addElement(item);

        ItemHideTask hideTask = new ItemHideTask(this, item);
        // The timer must be set before addItem, or this throws and the item stays in the list with
        // no tasks.
        timer.schedule(hideTask, 4000L);

        ItemExpiryTask expiryTask = new ItemExpiryTask(this, item);
        timer.schedule(expiryTask, 6000L);
        
        // Tasks are kept so cancelTasks can stop them; each task removes itself from this list
        // when it runs.
        pendingTasks.addElement(hideTask);
        pendingTasks.addElement(expiryTask);
    }
    
    /** Removes an item from the layer */
    public final synchronized void removeItem(Item item)
    {
        items.removeElement(item);
    }

    /** Removes all items from the layer */
    public final synchronized void clear()
    {
        items.removeAllElements();
    }

    static Vector getTasks(ItemLayer l)
    {
        return l.pendingTasks;
    }
}
