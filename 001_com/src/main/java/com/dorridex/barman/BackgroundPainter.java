package com.dorridex.barman;

import javax.microedition.lcdui.Graphics;

import unnamed.GraphicsUtil;
import unnamed.Painter;

/**
 * Paints the midlet's splash image centred over the whole canvas.
 */
final class BackgroundPainter implements Painter
{
    private BarmanMidlet midlet;
    
    BackgroundPainter(BarmanMidlet midlet)
    {
        this.midlet = midlet;
    }
    
    public final void paint(Graphics g)
    {
        GraphicsUtil.drawBox(g, midlet.splashCompany,
                             midlet.canvas.getWidth(),
                             midlet.canvas.getHeight(), 0);
     } 
}
