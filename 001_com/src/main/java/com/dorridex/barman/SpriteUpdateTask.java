/*
 * A timer task that moves every customer one step per run, lane by lane, holding each lane list's
 * lock. A customer reaching the bar's far end posts event 2 and ends the whole run at once. A
 * customer that has passed back over the bar's origin is removed, and adds 5 points if it was
 * served. Collisions for each lane are checked after its customers move.
 */
package com.dorridex.barman;

import java.util.TimerTask;

final class SpriteUpdateTask extends TimerTask
{
    private GameScreen game;

    private SpriteUpdateTask(GameScreen game)
    {
        super();
        this.game = game;
    }

    public final void run()
    {
        // A third of the first sprite image's width, added to each customer's x before the far-end
        // test.
        int barXOfs = GameScreen.getSpriteImages(game)[0].getWidth() / 3;

        for(int i = 0; i < GameScreen.getLaneCount(game); i += 1)
        {
            SpriteList items = GameScreen.getCustomerLanes(game)[i];
            synchronized(items)
            {
                for(int j = 0; j < items.size(); j += 1)
                {
                    Customer customer = items.get(j);
                    customer.update();

                    if(customer.getX() + barXOfs >= GameScreen.getBars(game)[i].getOriginX() +
                        GameScreen.getBars(game)[i].getBarWidth())
                    {
                        GameScreen.postCustomerEvent(game, 2, customer);
                        return;
                    }

                    // Example: with origin 10 and a 24 px wide sprite, x = -3 gives -3 + 12 = 9,
                    // which is less than 10, so the customer is removed.
                    if(customer.getX() + customer.getWidth() / 2 < GameScreen.getBars(game)[i].getOriginX())
                    {
                        if(customer.isServed())
                        {
                            GameScreen.setScore(game, game.getScore() + 5);
                        }

                        items.removeAt(j);
                        // j steps back because the removal shifts the next customer into slot j.
                        j -= 1;
                    }
                }

                game.checkCollisions(i);
            }
        }
    }

    SpriteUpdateTask(GameScreen game, SpriteUpdateTask ignored)
    {
        this(game);
    }
}
