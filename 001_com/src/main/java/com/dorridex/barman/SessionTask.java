package com.dorridex.barman;

import java.util.TimerTask;

/**
 * Fired once the session ends; runs under the game screen's lock so it cannot interleave with
 * GameUpdateTask.
 */
final class SessionTask extends TimerTask
{
		private GameScreen owner;

		SessionTask(GameScreen owner)
		{
			this.owner = owner;
		}

		public final void run()
		{
			synchronized (GameScreen.getSelf(owner))
			{
				GameScreen.getMidletOf(owner).clear();
				// Clears the stored hit task before re-enabling input.
				GameScreen.clearHitTask(owner, (TimerTask)null);

				GameScreen.setInputEnabledOf(owner, true);
				GameScreen.triggerExit(owner);
			}
		}
	}
