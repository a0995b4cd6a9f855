/*
 * Each run, scheduled every 50 ms by walkLeft, advances the walk frame and moves the mover 6
 * pixels left under its lock.
 */
package com.dorridex.barman;

import java.util.TimerTask;

final class MoveLeftTask extends TimerTask
{
    private MoverSprite sprite;
    private final MoverSprite lock;

    MoveLeftTask(MoverSprite s, MoverSprite l)
    {
        sprite = s;
        lock = l;
    }

    public final void run()
    {
        synchronized(lock)
        {
            // Stop clears walkTask, so a run started before cancellation does nothing.
            if (MoverSprite.walkTaskOf(sprite) == null) return;
            
            sprite.nextFrame();
            if (sprite.getX() - 6 > 0)
            {
                sprite.move(-6, 0);
                if (MoverSprite.gameOf(sprite) != null)
                    MoverSprite.gameOf(sprite).checkItemCollisions(lock);
            }
        }
    }
}
