/*
 * Checks the current game's progress, score and level through Game.validate on a background
 * thread. A non-zero result exits the application; zero or any exception leaves it running.
 */
package com.dorridex.barman;

import unnamed.Game;

final class ScoreCheckThread extends Thread
{
	private BarmanMidlet midlet;
	
	ScoreCheckThread(BarmanMidlet midlet)
	{
		this.midlet = midlet;
	}
		
	public final void run()
	{
	    try
        {
	        // Progress is level divided by level count, times 100, truncated; level 3 of 8 gives
	        // 37.
	        int validation = Game.validate(
	            (int) ((float) BarmanMidlet.getCurrentMenu(midlet).getLevel() / (float) BarmanMidlet.getCurrentMenu(midlet).getLevelCount() * 100.0f),
	            BarmanMidlet.getCurrentMenu(midlet).getScore(),
	            BarmanMidlet.getCurrentMenu(midlet).getLevel());
	        
	        if(validation == 0)
	        {
	        	return;
	        }
	        
        	BarmanMidlet.exitApp(midlet);
        }
	    catch(Exception e)
	    {
        	return;
        }
    }
}
