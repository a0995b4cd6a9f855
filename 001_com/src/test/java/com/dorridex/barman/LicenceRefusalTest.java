/*
 * Starting the plain BarmanMidlet, as a user would, makes exactly one licence check, which records
 * the midlet as licensee. The refusal then shuts the game down and destroys the midlet before any
 * menu or game screen is built.
 */
package com.dorridex.barman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.Game;

public class LicenceRefusalTest
{
	@Test
	public void startedAsAUserStartsItTheMidletAsksForItsLicenceIsRefusedAndIsDestroyed()
	{
		Emulator.start(BarmanMidlet.class);

		Emulator.waitFor("the licence is asked", () -> Game.licenceChecks > 0);
		assertTrue(Game.licensee instanceof BarmanMidlet);
		BarmanMidlet midlet = (BarmanMidlet) Game.licensee;

		// Both the shutdown flag and the lost context are awaited, since either may be seen first.
		Emulator.waitFor("the refused MIDlet is destroyed", () -> Game.shutDown && MIDletBridge.getMIDletContext(midlet) == null);
		assertEquals(1, Game.licenceChecks);
		assertTrue(MIDletBridge.getCurrentMIDlet() != midlet);
		assertNull("no game screen was built", BarmanMidlet.getCurrentMenu(midlet));
		assertNull("no menu was built", BarmanMidlet.getMainMenu(midlet));
	}
}
