package com.dorridex.barman;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Display;

import org.junit.Test;

import unnamed.Game;

public class MainMenuTest
{
	@Test
	public void behindTheCheckTheSplashScreensThenTheMainMenuShow() throws Exception
	{
		BarmanMidlet midlet = Emulator.startAndGet(BehindCheckMidlet.class);

		Emulator.waitFor("the company splash shows", () -> Emulator.painting(midlet, BackgroundPainter.class));
		assertSame(BarmanMidlet.getCanvas(midlet), Display.getDisplay(midlet).getCurrent());
		Emulator.waitFor("the second splash shows", () -> Emulator.painting(midlet, BackgroundPainter2.class));
		Emulator.waitFor("the main menu shows", () -> BarmanMidlet.getRenderer(midlet).getItems().contains(BarmanMidlet.getMainMenu(midlet)));

		assertArrayEquals(new String[] { "New Game", "Level: Easy", "High Score", "Turn Sound Off",
				"Upgrade To Ads Free", "More Fun Games", "About", "Quit" }, Emulator.labels(BarmanMidlet.getMainMenu(midlet)));
		assertSame(BarmanMidlet.getCanvas(midlet), Display.getDisplay(midlet).getCurrent());
		assertEquals(0, Game.licenceChecks);
	}
}
