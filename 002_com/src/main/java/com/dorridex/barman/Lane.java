package com.dorridex.barman;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.Widget;

/**
 * A single lane in the game.
 * Contains and manages patrons positioned in this lane.
 */
public final class Lane implements Widget
{
    private Vector patrons; // Patrons in this lane

    /**
     * Creates an empty lane with capacity for 50 patrons.
     */
    public Lane()
    {
        patrons = new Vector(50);
    }
    
    /** Returns the number of patrons in this lane */
    public final synchronized int size()
    {
        return patrons.size();
    }
    
    /**
     * Returns the patron at the specified index.
     * @param index The index to query
     * @return The patron, or null if index out of bounds
     */
    public final synchronized Patron patronAt(int index)
    {
        // Returns null past the end so callers iterating under the lock do not fail after a
        // removal; negative indexes still throw.
        if (index >= patrons.size())
            return null;
        
        return (Patron)patrons.elementAt(index);
    }
    
    /**
     * Checks if this lane contains the specified patron.
     * @param p The patron to search for
     * @return true if the patron is in this lane
     */
    public final synchronized boolean containsPatron(Patron p)
    {
        return patrons.contains(p);
    }    
    
    /**
     * Paints all patrons in this lane.
     * @param g Graphics context
     */
    public final synchronized void paint(Graphics g)
    {
        // Synchronized so timer tasks that lock the lane cannot add or remove patrons while they
        // are being drawn.
        int n = patrons.size();
        Patron p;
        for (int i=0; i<n; i++)
        {
            p = (Patron)patrons.elementAt(i);
            p.paint(g);
        }
    }
    
    /** Adds a patron to this lane */
    public final synchronized void addPatron(Patron p)
    {
        patrons.addElement(p);
    }

    /** Removes the patron at the specified index */
    public final synchronized void removePatronAt(int index)
    {
        // Index-based removal; callers in loops must account for the next patron moving into this
        // index.
        patrons.removeElementAt(index);
    }

    /** Removes all patrons from this lane */
    public final synchronized void clear()
    {
        patrons.removeAllElements();
    }
}
