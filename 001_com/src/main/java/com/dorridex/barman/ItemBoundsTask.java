package com.dorridex.barman;

import java.util.TimerTask;

final class ItemBoundsTask extends TimerTask
{
    private GameScreen game;

    private ItemBoundsTask(GameScreen game)
    {
        super();
        this.game = game;
    }

    public final void run()
    {
        // Takes the game lock first, as the input handlers do before they add a beer to a lane.
        synchronized (game.getSelf())
        {
            // Each beer is advanced one step; the first one that slides off either end of its lane
            // ends this run after posting an event.
            for(int i = 0; i < GameScreen.getLaneCount(game); i += 1)
            {
                SpriteLayer beers = GameScreen.getBeers(game)[i];
                synchronized(beers)
                {
                    for(int j = 0; j < beers.getCount(); j += 1)
                    {
                        Glass beer = beers.get(j);
                        beer.advance();

                        if(beer.x < GameScreen.getBars(game)[i].getOriginX())
                        {
                            GameScreen.postBeerEvent(game, 1, beer);
                            return;
                        }

                        if(beer.x > GameScreen.getBars(game)[i].getOriginX() + GameScreen.getBars(game)[i].getBarWidth())
                        {
                            if(GameScreen.getCurrentLane(game) != i)
                            {
                                GameScreen.postBeerEvent(game, 0, beer);
                                return;
                            }

                            // Removing at j shifts the next beer into slot j, so j steps back to
                            // advance it this run.
                            beers.removeAt(j);
                            j -= 1;

                            // A beer that passes the end of the lane the player stands on gives 5
                            // points.
                            GameScreen.setScore(game, game.getScore() + 5);
                        }
                    }
                }
            }
        }
    }

    ItemBoundsTask(GameScreen game, ItemBoundsTask ignored)
    {
        this(game);
    }
}
