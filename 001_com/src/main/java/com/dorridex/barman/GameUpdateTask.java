package com.dorridex.barman;

import java.util.TimerTask;

/**
 * Runs after a hit: ends the game when no beers remain, otherwise rebuilds the lanes and restarts
 * the tasks.
 */
final class GameUpdateTask extends TimerTask
{
	private GameScreen owner;


	GameUpdateTask(GameScreen owner)
	{
				this.owner = owner;
	}

	public final void run()
	{
		synchronized (GameScreen.getSelf(owner))
		{
					// Zero or fewer beers ends the game instead of starting another round.
					if (GameScreen.getBeersLeft(owner) <= 0)
					GameScreen.endGame(owner);
					else
			{
				GameScreen.getSceneOf(owner).clear();

				GameScreen.resetLanesOf(owner);

				GameScreen.getBarman(owner).reset();

				GameScreen.rebuildSceneOf(owner);

				owner.startTasks();
			}

			// Input is re-enabled and the hit task cleared on both branches.
			GameScreen.setInputEnabledOf(owner, true);
			GameScreen.clearHitTask(owner, (TimerTask)null);
		}
	}
}
