package com.dorridex.barman;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Widget;

/**
 * A sprite that can be positioned by column index.
 * Automatically handles horizontal centering within a lane.
 */
public final class ColumnSprite extends Sprite implements Widget
{
    private int column;      // Current column index
    private int columnWidth; // Width of each column in pixels

    /**
     * Creates a new column sprite.
     * @param image The sprite image
     */
    public ColumnSprite(Image image)
    {
        super(image);
    }

    /** Returns the current column index */
    public final int getColumn()
    {
        return column;
    }

    /**
     * Sets the column index and centers the sprite horizontally.
     * @param c The column index to set
     */
    public final void setColumn(int c)
    {
        column = c;
        // Center the sprite in its column
        setPosition((columnWidth * column) + (columnWidth / 2) -
                    (getWidth() / 2),
                    getY());
    }

    /**
     * Sets the width of each column for positioning calculations.
     * @param w Column width in pixels
     */
    public final void setColumnWidth(int w)
    {
        // Must be set before setColumn; with 0 every column maps to x = -width/2.
        columnWidth = w;
    }
}
