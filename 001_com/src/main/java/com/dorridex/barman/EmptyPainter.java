package com.dorridex.barman;

import javax.microedition.lcdui.Graphics;

import unnamed.Painter;

/**
 * Painter that draws nothing; the constructor argument is ignored.
 */
final class EmptyPainter implements Painter
{

	EmptyPainter(GameScreen self)
	{
		
	}
	public final void paint(Graphics g) {

	}
}
