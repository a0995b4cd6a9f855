/*
 * Each run, scheduled every 50 ms by walkRight, advances the walk frame and moves the mover 6
 * pixels right until it nears limitX, then snaps it flush and stops.
 */
package com.dorridex.barman;

import java.util.TimerTask;

final class MoveRightTask extends TimerTask
{
    private MoverSprite sprite;
    private final MoverSprite lock;

    MoveRightTask(MoverSprite s, MoverSprite l)
    {
        sprite = s;
        lock = l;
    }

    public final void run()
    {
        synchronized(lock)
        {
            if (MoverSprite.walkTaskOf(sprite) == null) return;
            
            sprite.nextFrame();
            // Moves only while X+width+11 stays below limitX; width 20, limit 120: X 88 moves, X
            // 89 snaps.
            if (sprite.getX() + sprite.getWidth() + 6 - 1 + 6 < MoverSprite.limitOf(sprite))
            {
                sprite.move(6, 0);
                if (MoverSprite.gameOf(sprite) != null)
                    MoverSprite.gameOf(sprite).checkItemCollisions(lock);
            }
            else
            {
                sprite.setPosition((MoverSprite.limitOf(sprite))-sprite.getWidth(), sprite.getY());
                sprite.stop();
            }
        }
    }
}
