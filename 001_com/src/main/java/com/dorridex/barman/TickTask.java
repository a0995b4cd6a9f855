package com.dorridex.barman;

import java.util.TimerTask;

/* class TickTask
*
* PURPOSE: Sets up the lanes for the next level once the level-complete delay has passed
*
*/

final class TickTask extends TimerTask
{
	private GameScreen game;

	TickTask(GameScreen game)
	{
		this.game = game;
	}

	public final void run()
	{
		synchronized (game.getSelf())
		{
			game.recreateLanes();
			game.getBarman().reset();
			game.setInputEnabledOf(true);

			// Every third level, e.g. before levels 3 and 6, hands over to the upgrade check
			// instead of resuming play.
			if((game.getLevelOf() + 1) % 3 == 0)
			{
				game.getMidletOf().checkUpgrade();
				game.clearHitTask( null );
			}
			else
			{
				game.rebuildSceneOf();
				game.startTasks();
				game.clearHitTask( null );
			}
		}
	}
}
