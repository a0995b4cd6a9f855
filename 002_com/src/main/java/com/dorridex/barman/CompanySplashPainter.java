package com.dorridex.barman;

import javax.microedition.lcdui.Graphics;

import unnamed.Images;
import unnamed.Widget;

/**
 * Simple screen displaying the midlet's splash image.
 */
final class CompanySplashPainter implements Widget
{
	/**
	 * Read on every paint, so a size change of the canvas is picked up on the next frame.
	 */
	private BarmanMidlet midlet;

	/**
	 * Creates a background screen.
	 * @param m Reference to the main midlet
	 */
	CompanySplashPainter(BarmanMidlet m)
	{
		midlet = m;
	}

	/**
	 * Paints the splash image using the canvas size.
	 */
	public void paint(Graphics g)
	{
		// The canvas width and height are passed where other screens pass a position.
		Images.draw(g,
        			BarmanMidlet.getSplashCompanyImage(midlet),
        			BarmanMidlet.getCanvas(midlet).getWidth(),
        			BarmanMidlet.getCanvas(midlet).getHeight(),
        			0);
    }
}
