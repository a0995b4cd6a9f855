/*
 * Quitting from the menu is checked in full. It must set the game's shutdown flag, stop the
 * backlight task, pause the game screen's tasks and the renderer, cancel the midlet's Timer, and
 * leave the midlet destroyed and no longer current.
 */
package com.dorridex.barman;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.TimerTask;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.Game;
import unnamed.RenderThread;

public class QuitTest
{
	@Test
	public void quitShutsTheSdkDownStopsTheTasksRendererAndTimerAndDestroysTheMidlet() throws Exception
	{
		BarmanMidlet midlet = Emulator.startToMenu();
		assertTrue(RenderThread.isActive(BarmanMidlet.getRenderer(midlet)));

		Emulator.tapMenuItem(midlet, "Quit");
		Emulator.waitFor("the MIDlet is destroyed", () -> MIDletBridge.getMIDletContext(midlet) == null);

		assertTrue("Game.shutdown() was called", Game.shutDown);
		assertNull("the backlight task is stopped", BarmanMidlet.getLightTask(midlet));
		// After the quit the midlet still holds its screen, and that screen reports its tasks
		// stopped.
		assertTrue("the game's tasks are stopped", GameScreen.isPaused(BarmanMidlet.getCurrentMenu(midlet)));
		assertFalse("the renderer is paused", RenderThread.isActive(BarmanMidlet.getRenderer(midlet)));
		// java.util.Timer throws IllegalStateException when a task is scheduled after cancel, so
		// that exception is proof the timer was cancelled.
		try
		{
			BarmanMidlet.getTimer(midlet).schedule(new TimerTask()
			{
				public void run()
				{
				}
			}, 0);
			fail("the timer still takes tasks");
		}
		catch (IllegalStateException cancelled)
		{
		}
		assertTrue(MIDletBridge.getCurrentMIDlet() != midlet);
	}
}
