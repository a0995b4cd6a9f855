package com.dorridex.barman;

import java.util.TimerTask;

/**
 * Timer task for patron position checks.
 * Updates patron positions and detects collisions.
 */
final class PatronCheckTask extends TimerTask
{
    /** Reference to the game engine */
    private GameEngine game;

    /** Creates a patron check task for the given game */
    private PatronCheckTask(GameEngine g)
    {
        game = g;
    }

    /**
     * Updates all patrons in all lanes.
     * Moves patrons forward and detects collisions.
     */
    public final void run()
    {
        // Padding is a third of the first patron image's width, so a patron ends the game slightly
        // before its edge reaches the lane end.
        int padding = GameEngine.getSpriteFrames(game)[0].getWidth() / 3;

        for (int laneIdx=0; laneIdx<GameEngine.getLaneCount(game); laneIdx++)
        {
            Lane l = GameEngine.getLanes(game)[laneIdx];
            synchronized(l)
            {
                for (int i=0; i<l.size(); i++)
                {
                    Patron p = l.patronAt(i);
                    p.step();
                    
                    // Customer reached the end of the lane
                    if (p.getX() + padding >= 
                        GameEngine.getRailPainters(game)[laneIdx].getOriginX() + GameEngine.getRailPainters(game)[laneIdx].getWidth() ||
                        // Customer collided with the mover
                        p.collidesWith(GameEngine.getBarman(game), false))
                    {
                        GameEngine.triggerHit(game, 2, p);
                        return;
                    }
                    else if (p.getX() + p.getWidth()/2 < GameEngine.getRailPainters(game)[laneIdx].getOriginX())
                    {
                        // Customer has walked away - award points if they were served
                        if (p.isServed())
                        {
                            GameEngine.setScore(game, GameEngine.getScore(game) + 5);
                        }
                        // The next patron shifts into slot i, so i steps back.
                        l.removePatronAt(i--);
                    }
                }

                GameEngine.checkServes(game, laneIdx);
            }
        }
    }

    PatronCheckTask(GameEngine g, PatronCheckTask unused)
    {
        this(g);
    }
}
