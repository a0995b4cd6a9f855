/*
 * Draws the score at the top left and the formatted remaining time from a third of the screen
 * width plus 15 px, both at y 2 in the owner's small font.
 */
package com.dorridex.barman;

import javax.microedition.lcdui.Graphics;

import unnamed.Paintable;

final class HudPainter implements Paintable
{
	private GameScreen owner;

	HudPainter(GameScreen owner)
	{
		this.owner = owner;
	}

	public final void paint(Graphics g)
	{
		GameScreen.getSmallFont(owner).drawShadowedString(g, new StringBuffer().append("Points: ").append(owner.getScore()).toString(), 5, 2, -4144960, -1, 0);
		GameScreen.getSmallFont(owner).drawShadowedString(g, new StringBuffer().append("Time Left: ").append(GameScreen.formatTime(GameScreen.getSurviveTime(owner))).toString(), 15 + (owner.screenWidth / 3), 2, -4144960, -1, 0);
	}
}
