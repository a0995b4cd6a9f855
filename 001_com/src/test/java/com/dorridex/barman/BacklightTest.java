/*
 * Checks BacklightTask: it waits until DeviceControl records full light, 100, then resets the
 * record to -1 and waits for the next run. The gap between the two scheduled execution times must
 * be from 4000 ms up to, but not including, 4500 ms.
 */
package com.dorridex.barman;

import static org.junit.Assert.assertTrue;

import java.util.TimerTask;

import org.junit.Test;

import com.nokia.mid.ui.DeviceControl;

public class BacklightTest
{
	@Test
	public void theBacklightTaskSetsTheLightToFullEveryFourSeconds()
	{
		BarmanMidlet midlet = Emulator.startAndGet(BehindCheckMidlet.class);
		Emulator.waitFor("the backlight is set", () -> DeviceControl.lastLights == 100);
		TimerTask task = BarmanMidlet.getLightTask(midlet);
		assertTrue(task instanceof BacklightTask);
		long first = task.scheduledExecutionTime();

		DeviceControl.lastLights = -1;
		Emulator.waitFor("the backlight is set again", () -> DeviceControl.lastLights == 100);
		long period = task.scheduledExecutionTime() - first;
		assertTrue("runs again after " + period + " ms", period >= 4000 && period < 4500);
	}
}
