package com.dorridex.barman;

import java.util.TimerTask;

final class ResetFrameTask extends TimerTask
{
    private MoverSprite sprite;
    private final MoverSprite lock;

    ResetFrameTask(MoverSprite s, MoverSprite l)
    {
        sprite = s;
        lock = l;
    }

    public final void run()
    {
        synchronized (lock)
        {
            // The sprite may have left THROWING within the 200 ms, so the frame resets only if it
            // is still THROWING.
            if (MoverSprite.stateOf(sprite) == MoverSprite.STATE_THROWING)
            {
                MoverSprite.resetState(sprite, MoverSprite.STATE_IDLE);
                sprite.setFrame(MoverSprite.stateOf(sprite));
            }
            // Always clears the field when done, even if a newer reset task has since replaced
            // this one.
            MoverSprite.clearResetTask(sprite, null);
        }
    }
}
