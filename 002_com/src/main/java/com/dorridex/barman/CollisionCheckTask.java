package com.dorridex.barman;

import java.util.TimerTask;

/**
 * Timer task that moves the bottles and checks them
 * against the lane ends and the mover.
 */
final class CollisionCheckTask extends TimerTask
{
    /** Reference to the game engine */
    private GameEngine game;

    /** Creates a collision check task for the given game */
    private CollisionCheckTask(GameEngine g)
    {
        game = g;
    }

    /**
     * Executes collision checks for all active bottles.
     * Stops at the first bottle that triggers a game event.
     */
    public final void run()
    {
        // Takes the engine lock first, as the input handlers do before they add a bottle to a lane.
        synchronized (GameEngine.getSelf(game))
        {
            // Lanes are scanned in order and the scan stops at the first bottle that raises an event,
            // so later bottles are not moved on that run.
            for (int laneIdx=0; laneIdx<GameEngine.getLaneCount(game); laneIdx++)
            {
                ItemList items = GameEngine.getBottleLists(game)[laneIdx];
                synchronized(items)
                {
                    for (int i=0; i<items.count(); i++)
                    {
                        Bottle b = items.itemAt(i);
                        b.update();
                    
                        // A bottle past the start of its lane raises event 1 and ends this run.
                        if (b.x < GameEngine.getRailPainters(game)[laneIdx].getOriginX())
                        {
                            GameEngine.triggerHit(game, 1, b);
                            return;
                        }
                        else if(b.x > GameEngine.getRailPainters(game)[laneIdx].getOriginX()+GameEngine.getRailPainters(game)[laneIdx].getWidth())
                        {  
                            // A bottle past the far end is caught only if the mover is in the same
                            // lane and at its limit; otherwise event 0.
                            if (GameEngine.getLane(game) == laneIdx && 
                                GameEngine.getBarman(game).atLimit())
                            {
                                // Removing at i shifts the next bottle into slot i, so i steps back.
                                items.removeAt(i--);
                                GameEngine.setScore(game, GameEngine.getScore(game) + 5);
                            }
                            else
                            {
                                GameEngine.triggerHit(game, 0, b);
                                return;
                            }
                        }
                        else if (b.getPlacement() > 0)
                        {
                            if (GameEngine.getBarman(game).collidesWith(GameEngine.getBeerEmptyImage(game), b.x, b.y, false))
                            {
                                items.removeAt(i--);
                                GameEngine.setScore(game, GameEngine.getScore(game) + 5);
                            }
                        }
                    }
                }
            }
        }
    }

    CollisionCheckTask(GameEngine g, CollisionCheckTask unused)
    {
        this(g);
    }
}
