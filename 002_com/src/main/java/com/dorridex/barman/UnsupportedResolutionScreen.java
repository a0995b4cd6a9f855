package com.dorridex.barman;

import javax.microedition.lcdui.Graphics;

import unnamed.Widget;

/**
 * Screen displayed when the device resolution is not supported.
 * Shows a message centered on the screen.
 */
final class UnsupportedResolutionScreen implements Widget
{
    private BarmanMidlet midlet;

    private final int width;
    private final int height;

    /**
     * Creates a new unsupported resolution screen.
     * @param midlet Reference to the main midlet
     * @param width Screen width in pixels
     * @param height Screen height in pixels
     */
    UnsupportedResolutionScreen(BarmanMidlet midlet, int width, int height)
    {
        this.midlet = midlet;
        this.width = width;
        this.height = height;
    }

    /**
     * Paints the unsupported resolution message centered on screen.
     */
    public void paint(Graphics g)
    {
        // The message is centred horizontally; its top is at mid-height, so the text sits just
        // below centre.
        String message = "Resolution change not supported";
        // Uses the midlet's small font with colour white and palette 0.
        BarmanMidlet.getSmallFont(midlet).drawString(g,
                                   message,
                                   width/2 - BarmanMidlet.getSmallFont(midlet).measureWidth(message)/2,
                                   height/2,
                                   0xffffffff,
                                   0);
    }
}
