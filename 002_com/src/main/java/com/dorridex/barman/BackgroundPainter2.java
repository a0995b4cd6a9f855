package com.dorridex.barman;

import javax.microedition.lcdui.Graphics;

import unnamed.Images;
import unnamed.Widget;

final class BackgroundPainter2 implements Widget
{
	private StartupTask owner;

	BackgroundPainter2(StartupTask owner)
	{
		this.owner = owner;
	}


	public final void paint(Graphics g)
	{
		// Fills the whole canvas with the splash image at the canvas's current size.
		Images.draw(g, BarmanMidlet.getSplashImage(owner.midlet), BarmanMidlet.getCanvas(owner.midlet).getWidth(), BarmanMidlet.getCanvas(owner.midlet).getHeight(), 0);
	}
}
