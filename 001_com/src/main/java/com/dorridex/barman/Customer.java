package com.dorridex.barman;

import java.util.Timer;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Paintable;

public final class Customer extends Sprite implements Paintable
{
    /**
     * Frames 0 and 1 form the walking loop; frame 2 is the served pose.
     */
    public static final int[] frameSequence = new int[]{ 0, 1 };

    static
    {
        int[] spareFrames = new int[]{ 4, 5, 6 };
    }

    /**
     * Milliseconds, and static, so a change affects every customer served afterwards.
     */
    public static int serveDelay = 2350;

    private boolean served;
    /**
     * States 1, 2 and 4 walk forward, 3 backs away, and 5 or any other value stands still; isIdle
     * is true only in 1.
     */
    private int state;
    private int speed;
    private Timer timer;
    private GameScreen listener;
    private int tickCount;

    /**
    * Creates a new instance of Customer
    */
    public Customer(Image image, int w, int h)
    {
        // w and h are the frame size in pixels, and the image is cut into frames of that size.
        super(image, w, h);
        state = 1;
        setFrameSequence(frameSequence);
        served = false;
        tickCount = 0;
    }

    public final void serve()
    {
        // The sequence is cleared before setting frame 2, so that index refers to the raw image
        // frames rather than the loop.
        setFrameSequence(null);
        state = 3;
        setFrame(2);
        served = true;

        // Needs setTimer to be called first; after serveDelay ms the sprite goes back to state 1.
        timer.schedule(new SpriteResetTask(this, this), serveDelay);
    }

    public final boolean isIdle()
    {
        return state != 1 ? false : true;
    }

    public final boolean isServed()
    {
        return served;
    }

    public final void setSpeed(int speed)
    {
        this.speed = speed;
    }

    public final void update()
    {
        switch(state)
        {
            case 1:
            case 2:
            case 4:

                // animate on every second tick only
                if((tickCount++) % 2 == 0)
                {
                    nextFrame();
                }

                // The speed is used as given, so a negative speed walks left.
                move(speed, 0);

            break;
            
            case 3:

                // Served sprites move backward at least 2 px per tick, even when speed is 0 or 1.
                move(-Math.max(speed, 2), 0);

            break;

            case 5:
            default:
        }
    }

    public final void setTimer(Timer timer)
    {
        this.timer = timer;
    }

    public final void setListener(GameScreen listener)
    {
        this.listener = listener;
    }

    static void setState(Customer sprite, int state)
    {
        sprite.state = state;
    }

    static GameScreen getListener(Customer sprite)
    {
        return sprite.listener;
    }
}
