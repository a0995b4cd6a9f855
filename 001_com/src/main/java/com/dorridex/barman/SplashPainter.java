/*
 * Draws the midlet's splash image with GraphicsUtil.drawBox over the canvas's width and height,
 * read on every paint so it follows the canvas size.
 */
package com.dorridex.barman;

import javax.microedition.lcdui.Graphics;

import unnamed.GraphicsUtil;
import unnamed.Paintable;

final class SplashPainter implements Paintable
{
	private StartupTask owner;

	SplashPainter(StartupTask owner)
	{
		this.owner = owner;
	}


	public final void paint(Graphics g)
	{
		GraphicsUtil.drawBox(g, BarmanMidlet.getSplash(owner.midlet), BarmanMidlet.getCanvas(owner.midlet).getWidth(), BarmanMidlet.getCanvas(owner.midlet).getHeight(), 0);
	}
}
