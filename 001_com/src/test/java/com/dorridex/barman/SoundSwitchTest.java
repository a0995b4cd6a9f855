/*
 * The menu's sound item switches the sound for both the midlet and the running game's screen, and
 * its label always names the action the next tap will take. Two taps must bring everything back to
 * sound on.
 */
package com.dorridex.barman;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SoundSwitchTest
{
	@Test
	public void theSoundItemSwitchesTheGamesSoundAndNamesTheNextAction() throws Exception
	{
		BarmanMidlet midlet = Emulator.startToMenu();
		// The screen kept here is the one whose switch must follow the menu item.
		GameScreen game = BarmanMidlet.getCurrentMenu(midlet);
		assertTrue(GameScreen.isSoundOn(game));

		Emulator.tapMenuItem(midlet, "Turn Sound Off");
		Emulator.waitFor("the item reads Turn Sound On", () -> "Turn Sound On".equals(BarmanMidlet.getSoundItem(midlet).getText()));
		assertFalse(BarmanMidlet.isSoundOn(midlet));
		assertFalse("the game's switch follows", GameScreen.isSoundOn(game));

		Emulator.tapMenuItem(midlet, "Turn Sound On");
		Emulator.waitFor("the item reads Turn Sound Off", () -> "Turn Sound Off".equals(BarmanMidlet.getSoundItem(midlet).getText()));
		assertTrue(BarmanMidlet.isSoundOn(midlet));
		assertTrue(GameScreen.isSoundOn(game));
	}
}
