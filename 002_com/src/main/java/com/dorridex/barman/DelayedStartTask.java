package com.dorridex.barman;

import java.util.TimerTask;

/**
 * Scheduled by StartupTask two seconds after the splash is shown.
 */
final class DelayedStartTask extends TimerTask
{
	private StartupTask owner;

	DelayedStartTask(StartupTask owner)
	{
		this.owner = owner;
	}

	public final void run()
	{
		// Marks the menu as pending before the main menu is shown.
		BarmanMidlet.setMenuPending(owner.midlet, true);
		owner.midlet.showMainMenu();
	}
}
