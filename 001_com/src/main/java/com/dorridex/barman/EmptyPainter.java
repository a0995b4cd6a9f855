/*
 * A Paintable that draws nothing; the constructor ignores its GameScreen argument.
 */
package com.dorridex.barman;

import javax.microedition.lcdui.Graphics;

import unnamed.Paintable;

final class EmptyPainter implements Paintable
{

	EmptyPainter(GameScreen self)
	{
		
	}
	public final void paint(Graphics g) {

	}
}
