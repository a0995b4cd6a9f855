/*
 * Once the menu shows, a canvas size other than the start size swaps the menu for a resolution
 * warning and ignores taps. Going back to the start size restores the menu and its input. A tap on
 * the Level item, which changes its text when input is live, tells the two states apart.
 */
package com.dorridex.barman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.LabelWidget;
import unnamed.MainCanvas;

public class ResolutionTest
{
	@Test
	public void afterTheIntroAnotherSizeShowsTheWarningAndCutsInputAndTheStartSizeBringsTheMenuBack() throws Exception
	{
		BarmanMidlet midlet = Emulator.startToMenu();
		MainCanvas canvas = BarmanMidlet.getCanvas(midlet);
		LabelWidget level = Emulator.item(BarmanMidlet.getMainMenu(midlet), "Level: Easy");

		// 600 px high differs from the start size of 360 x 640.
		canvas.sizeChanged(360, 600);
		assertTrue("the warning shows", Emulator.painting(midlet, ResolutionWarningPainter.class));
		assertFalse(Emulator.menuShown(midlet));
		// A tap at three quarters of the item's width, halfway down its height; with input live it
		// would change Easy to Medium, as the second tap shows.
		Emulator.tap(midlet, level.getX() + level.getWidth() * 3 / 4, level.getY() + level.getHeight() / 2);
		assertEquals("input is cut", "Level: Easy", level.getText());

		canvas.sizeChanged(360, 640);
		assertTrue("the menu is back", Emulator.menuShown(midlet));
		assertFalse(Emulator.painting(midlet, ResolutionWarningPainter.class));
		Emulator.tap(midlet, level.getX() + level.getWidth() * 3 / 4, level.getY() + level.getHeight() / 2);
		assertEquals("input is back", "Level: Medium", level.getText());
	}
}
