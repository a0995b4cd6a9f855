/*
 * Starts behind the licence check and follows the company splash, the second splash and then the
 * main menu, all on the midlet's one canvas, with no licence check made. Two drawing rules are
 * then checked by painting widgets into an off-screen image and reading its pixels: a label sits
 * in the middle of its height, and an image bar with no cap is all track.
 */
package com.dorridex.barman;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.Game;
import unnamed.ImageBar;
import unnamed.LabelWidget;

public class MainMenuTest
{
	@Test
	public void behindTheCheckTheSplashScreensThenTheMainMenuShow() throws Exception
	{
		BarmanMidlet midlet = Emulator.startAndGet(BehindCheckMidlet.class);

		Emulator.waitFor("the company splash shows", () -> Emulator.painting(midlet, CompanySplashPainter.class));
		assertSame(BarmanMidlet.getCanvas(midlet), Display.getDisplay(midlet).getCurrent());
		Emulator.waitFor("the second splash shows", () -> Emulator.painting(midlet, SplashPainter.class));
		// The menu counts as shown once the renderer's item list holds the main menu widget.
		Emulator.waitFor("the main menu shows", () -> BarmanMidlet.getRenderer(midlet).getItems().contains(BarmanMidlet.getMainMenu(midlet)));

		assertArrayEquals(new String[] { "New Game", "Level: Easy", "High Score", "Turn Sound Off",
				"Upgrade To Ads Free", "More Fun Games", "About", "Quit" }, Emulator.labels(BarmanMidlet.getMainMenu(midlet)));
		assertSame(BarmanMidlet.getCanvas(midlet), Display.getDisplay(midlet).getCurrent());
		// The behind-check start never asks for the licence, so the counter stays at zero.
		assertEquals(0, Game.licenceChecks);
	}

	/** The first row of the picture with a pixel that is not white. */
	private static int firstDrawnRow(Image picture)
	{
		// Reads one row of pixels at a time. A new mutable image starts white, so the first
		// non-white row is the top of whatever was painted, and -1 means nothing was drawn.
		int[] row = new int[picture.getWidth()];
		for (int y = 0; y < picture.getHeight(); y++)
		{
			picture.getRGB(row, 0, row.length, 0, y, row.length, 1);
			for (int x = 0; x < row.length; x++)
			{
				// Masks off alpha so only the colour decides.
				if ((row[x] & 0xffffff) != 0xffffff)
				{
					return y;
				}
			}
		}
		return -1;
	}

	@Test
	public void aMenuLabelIsDrawnInTheMiddleOfItsHeight() throws Exception
	{
		BarmanMidlet midlet = Emulator.startToMenu();
		LabelWidget label = new LabelWidget(0, "New Game");
		label.setFont(BarmanMidlet.getSmallFont(midlet));
		label.setSize(200, 100);
		Image picture = Image.createImage(200, 100);
		label.paint(picture.getGraphics());
		// For a font of height h in a 100 px label, the first drawn row must be (100 - h) / 2;
		// e.g. h = 20 gives row 40.
		assertEquals((100 - BarmanMidlet.getSmallFont(midlet).getHeight()) / 2, firstDrawnRow(picture));
	}

	@Test
	public void aHighlightBarWithoutItsCapImageIsAllTrack() throws Exception
	{
		Emulator.startToMenu();
		Image track = Image.createImage(4, 36);
		// A new Graphics draws in black, so the 4 x 36 track is solid black.
		track.getGraphics().fillRect(0, 0, 4, 36);
		ImageBar bar = new ImageBar(null, track);
		bar.setSize(200, 36);
		Image picture = Image.createImage(200, 36);
		bar.paint(picture.getGraphics());
		int[] pixel = new int[1];
		// Reads the pixel at x 199, the last column of the 200 px bar, halfway down at y 18; black
		// there means the track reached the right end with no cap drawn.
		picture.getRGB(pixel, 0, 1, 199, 18, 1, 1);
		assertEquals("the track reaches the right end", 0, pixel[0] & 0xffffff);
	}
}
