/*
 * Draws a fixed "Resolution change not supported" message in the midlet's small font, centred
 * horizontally at half the width and height given at construction, not the current canvas size.
 */
package com.dorridex.barman;

import javax.microedition.lcdui.Graphics;

import unnamed.Paintable;

final class ResolutionWarningPainter implements Paintable
{
	private BarmanMidlet midlet;
	private final int width;
	private final int height;
	
	ResolutionWarningPainter(BarmanMidlet midlet, int newWidth,
			int newHeight)
	{
		this.midlet = midlet;
		this.width = newWidth;
		this.height = newHeight;
	}



	public final void paint(Graphics g) {
		String text = "Resolution change not supported";
		BarmanMidlet.getSmallFont(midlet).drawString(g, text, (width / 2) - (BarmanMidlet.getSmallFont(midlet).stringWidth(text) / 2), height / 2, -1, 0);
	}
}
