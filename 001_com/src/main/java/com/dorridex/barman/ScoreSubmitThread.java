/*
 * Sends the current progress, score and level to Game.verify on its own thread. A non-zero result
 * ends the application, zero shows the high-score screen, and an exception returns without doing
 * anything.
 */
package com.dorridex.barman;

import unnamed.Game;

final class ScoreSubmitThread extends Thread
{
	private BarmanMidlet midlet;
	
	ScoreSubmitThread(BarmanMidlet midlet)
	{
		this.midlet = midlet;
	}
	
	public final void run()
	{
        try
        {
            int validation = Game.verify(
                (int) ((float) BarmanMidlet.getCurrentMenu(midlet).getLevel() / (float) BarmanMidlet.getCurrentMenu(midlet).getLevelCount() * 100.0f),
                BarmanMidlet.getCurrentMenu(midlet).getScore(),
                BarmanMidlet.getCurrentMenu(midlet).getLevel());
            
            if(validation != 0)
            {
            	BarmanMidlet.exitApp(midlet);
            	return;
            }
            
            // showHighScores runs the high-score menu action, which starts another
            // MenuActionThread.
            midlet.showHighScores();
        }
        catch(Exception e)
        {
        	return;
        }
    }
}
