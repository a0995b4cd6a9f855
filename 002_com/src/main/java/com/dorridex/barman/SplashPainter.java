/*
 * Draws the midlet's splash image centred on a canvas-sized black fill, reaching the midlet
 * through the StartupTask that created it.
 */
package com.dorridex.barman;

import javax.microedition.lcdui.Graphics;

import unnamed.Images;
import unnamed.Widget;

final class SplashPainter implements Widget
{
	private StartupTask owner;

	SplashPainter(StartupTask owner)
	{
		this.owner = owner;
	}


	public final void paint(Graphics g)
	{
		Images.draw(g, BarmanMidlet.getSplashImage(owner.midlet), BarmanMidlet.getCanvas(owner.midlet).getWidth(), BarmanMidlet.getCanvas(owner.midlet).getHeight(), 0);
	}
}
