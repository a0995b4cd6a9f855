/*
 * Decrements the owner's survive time by one per run and finishes the level once it drops below
 * zero.
 */
package com.dorridex.barman;

import java.util.TimerTask;

final class CountdownTask extends TimerTask
{
	private GameScreen owner;

	CountdownTask(GameScreen owner)
	{
		this.owner = owner;
	}

	public final void run()
	{
		GameScreen.setSurviveTime(owner, GameScreen.getSurviveTime(owner) - 1);

		if (GameScreen.getSurviveTime(owner) < 0)
		GameScreen.finishLevelOf(owner);
	}
}
