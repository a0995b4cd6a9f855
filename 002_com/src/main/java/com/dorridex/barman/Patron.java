package com.dorridex.barman;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Widget;

/**
 * A patron (customer) sprite.
 * Represents a single customer walking along the bar counter.
 */
public final class Patron extends Sprite implements Widget
{
    /**
     * Frames 0 and 1 alternate while walking in; serve() clears this sequence and shows frame 2
     * instead.
     */
    public static final int[] walkFrames = { 0, 1 };
    private static final int[] fourFrames = { 4, 5, 6 };
    
    /** How long an additional wait should occur after being served */
    public static int pauseDelay = 2250;
    
    private boolean served; // Indicates if customer has already been served
    private int state;      // Customer state
    private int speed;      // Walk speed in pixels per frame
    private Timer timer;    // Timer for scheduling animation delays
    private TimerTask task; // Task for delaying animation
    private GameEngine game; // Reference to game engine
    private int tick;       // Animation tick counter
    
    // Customer state constants
    private static final int STATE_WALKING = 1;
    private static final int STATE_RETURNING = 3;
    private static final int STATE_PAUSE = 5;

    /**
     * Creates a new patron.
     * @param image The sprite image
     * @param frameWidth Width of a single frame
     * @param frameHeight Height of a single frame
     */
    public Patron(Image image, int frameWidth, int frameHeight)
    {
        super(image, frameWidth, frameHeight);
        state = STATE_WALKING;
        setFrameSequence(walkFrames);
        served = false;
        tick = 0;
        task = null;
    }

    /** Sets the timer for animation delays */
    public final void setTimer(Timer t)
    {
        timer = t;
    }

    /** Sets the game engine reference */
    public final void setGame(GameEngine g)
    {
        game = g;
    }

    /**
     * Marks the customer as served and starts the return trip.
     * A timed task is scheduled after pauseDelay ms.
     */
    public final void serve()
    {
        setFrameSequence(null);
        state = STATE_RETURNING;
        setFrame(2);
        served = true;

        // Start timed task for the return trip
        task = new AnimationEndTask(this, this);
        // The timer must have been set with setTimer before serve() is called; a pending task is
        // kept so cancelTask can drop it.
        timer.schedule(task, pauseDelay);
    }
    
    /** Returns true if customer is still walking toward barman */
    public final boolean isWalking()
    {
        return state == STATE_WALKING;
    }
    
    /** Returns true if customer has been served */
    public final boolean isServed()
    {
        return served;
    }
    
    /** Sets walking speed in pixels per frame */
    public final void setSpeed(int s)
    {
        speed = s;
    }

    /** Cancels any active animation timer task */
    public final void cancelTask()
    {
        // Safe to call when nothing is scheduled; task is cleared either way so a second call does
        // nothing.
        if (task != null) task.cancel();
        task = null;
    }
    
    /** Advances customer movement by one frame */
    public final void step()
    {
        // States 2 and 4 have no constants but walk exactly like STATE_WALKING; any other value
        // leaves the patron still.
        switch(state)
        {
        case STATE_PAUSE:
            break;

        case STATE_WALKING:
        case 2:
        case 4:
            // Every other frame to control animation speed
            if (tick++ % 2 == 0)
            {
                nextFrame();
            }
            move(speed, 0);
            break;
            
        case STATE_RETURNING:
            // Move back off screen
            move(-Math.max(speed, 2), 0);
            break;
        }
    }

    /** Puts the patron back into the walking state */
    static void setWalking(Patron patron, int state)
    {
        // The state argument is ignored; the patron always goes back to state 1, walking.
        patron.state = STATE_WALKING;
    }

    /** Returns the game engine of the patron */
    static GameEngine getGame(Patron patron)
    {
        return patron.game;
    }

    /** Forgets the pending animation task */
    static void clearTask(Patron patron, TimerTask t)
    {
        // Clears the field regardless of which task is passed in.
        patron.task = null;
    }
}
