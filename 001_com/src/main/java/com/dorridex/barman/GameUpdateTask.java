/*
 * Under the GameScreen lock, ends the game when no beers remain, or else clears the scene, resets
 * lanes and barman, rebuilds and restarts the tasks; either way input is re-enabled and the hit
 * task cleared.
 */
package com.dorridex.barman;

import java.util.TimerTask;

final class GameUpdateTask extends TimerTask
{
	private GameScreen owner;


	GameUpdateTask(GameScreen owner)
	{
				this.owner = owner;
	}

	public final void run()
	{
		synchronized (owner.getSelf())
		{
					if (GameScreen.getBeersLeft(owner) <= 0)
					owner.gameOver();
					else
			{
				GameScreen.getSceneOf(owner).clearItems();

				GameScreen.resetLanesOf(owner);

				owner.getBarman().reset();

				owner.rebuildSceneOf();

				owner.startTasks();
			}

			owner.setInputEnabledOf(true);
			owner.clearHitTask(null);
		}
	}
}
