/*
 * Draws "LEVEL" and the level number in the large font, each centred horizontally, the word half a
 * font height above the screen middle and the number half a height below, e.g. 150 and 170 for a
 * 320 px screen and 20 px font.
 */
package com.dorridex.barman;

import javax.microedition.lcdui.Graphics;

import unnamed.Paintable;

final class LevelPainter implements Paintable
{
	private GameScreen owner;

	LevelPainter(GameScreen owner)
	{
		this.owner = owner;
	}


	public final void paint(Graphics g)
	{
		String levelText = "LEVEL";
		int levelTextWidth = GameScreen.getLargeFont(owner).stringWidth(levelText);

		String levelNumber = new StringBuffer().append(owner.getLevelOf()).toString();
		int levelWidth = GameScreen.getLargeFont(owner).stringWidth(levelNumber);

		GameScreen.getLargeFont(owner).drawOutlinedString(g, levelText, owner.screenWidth / 2 - levelTextWidth / 2, owner.screenHeight / 2 - GameScreen.getLargeFont(owner).getHeight() / 2, -1, -65536, 0);
		GameScreen.getLargeFont(owner).drawOutlinedString(g, levelNumber, owner.screenWidth / 2 - levelWidth / 2, owner.screenHeight / 2 + GameScreen.getLargeFont(owner).getHeight() / 2, -1, -65536, 0);
	}
}
