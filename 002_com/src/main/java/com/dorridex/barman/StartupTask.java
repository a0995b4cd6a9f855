/*
 * Shows the splash screen on the renderer, then schedules DelayedStartTask on the midlet's timer
 * to run two seconds later.
 */
package com.dorridex.barman;

import java.util.TimerTask;

final class StartupTask extends TimerTask
{
	final BarmanMidlet midlet;

	StartupTask(BarmanMidlet midlet)
	{
		this.midlet = midlet;
	}


	public final void run()
	{
		BarmanMidlet.getRenderer(midlet).clear();
		BarmanMidlet.getRenderer(midlet).setScreen(new SplashPainter(this));

		BarmanMidlet.getTimer(midlet).schedule(new DelayedStartTask(this), 2000L);
	}
}
