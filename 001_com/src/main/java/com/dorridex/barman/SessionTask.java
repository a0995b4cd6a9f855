/*
 * Under the GameScreen lock, runs the midlet's purchase check, clears the hit task, re-enables
 * input and then triggers the screen's exit.
 */
package com.dorridex.barman;

import java.util.TimerTask;

final class SessionTask extends TimerTask
{
		private GameScreen owner;

		SessionTask(GameScreen owner)
		{
			this.owner = owner;
		}

		public final void run()
		{
			synchronized (owner.getSelf())
			{
				owner.getMidletOf().verifyPurchase();
				owner.clearHitTask(null);

				owner.setInputEnabledOf(true);
				GameScreen.triggerExit(owner);
			}
		}
	}
