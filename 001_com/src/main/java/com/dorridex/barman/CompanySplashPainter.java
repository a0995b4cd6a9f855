/*
 * Draws the company splash image through GraphicsUtil.drawBox, sized to the current canvas. It
 * reads the image and the canvas from the midlet on every paint, so a change of canvas size is
 * picked up.
 */
package com.dorridex.barman;

import javax.microedition.lcdui.Graphics;

import unnamed.GraphicsUtil;
import unnamed.Paintable;

final class CompanySplashPainter implements Paintable
{
    private BarmanMidlet midlet;
    
    CompanySplashPainter(BarmanMidlet midlet)
    {
        this.midlet = midlet;
    }
    
    public final void paint(Graphics g)
    {
        GraphicsUtil.drawBox(g, BarmanMidlet.getSplashCompany(midlet),
                             BarmanMidlet.getCanvas(midlet).getWidth(),
                             BarmanMidlet.getCanvas(midlet).getHeight(), 0);
     } 
}
