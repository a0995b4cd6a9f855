package com.dorridex.barman;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Widget;

/**
 * Player-controlled moving sprite.
 * Handles walking animation along a lane.
 */
public final class MoverSprite extends Sprite implements Widget
{
    /**
     * Walking alternates frames 3 and 4.
     */
    private static int[] frames = { 3, 4 };

    /** State that falls back to idle after a short delay */
    public static final int STATE_THROWING = 2;
    public static final int STATE_IDLE = 0;
    private Timer timer;            // Timer for animation delays
    private TimerTask resetTask;    // Task to reset frame after STATE_THROWING
    private TimerTask walkTask;     // Task for continuous movement
    private int state;              // Current animation state
    private int startX;             // Starting X position
    private int startY;             // Starting Y position
    private int limitX;             // Right movement boundary
    private int direction;          // Current walk direction
    private GameEngine game;        // Reference to game engine



    /**
     * Creates a new mover sprite.
     * @param image The sprite image
     * @param frameWidth Width of a single frame
     * @param frameHeight Height of a single frame
     */
    public MoverSprite(Image image, int frameWidth, int frameHeight)
    {
        super(image, frameWidth, frameHeight);
        state = STATE_IDLE;
        game = null;
    }

    /** Sets the timer for animation delays */
    public final void setTimer(Timer t)
    {
        timer = t;
    }

    /**
     * Sets the state and shows its frame.
     * STATE_THROWING returns to idle after 200 ms.
     */
    public final synchronized void setState(int s)
    {
        // The frame shown is the state number itself, so states must be valid frame indexes.
        state = s;
        
        if (state == STATE_THROWING)
        {
            // A previous reset task is cancelled, so a second THROWING within 200 ms waits its
            // own 200 ms.
            if (resetTask != null) resetTask.cancel();
            resetTask = new ResetFrameTask(this, this);
            timer.schedule(resetTask, 200);
        }
        else
        {
            if (resetTask != null) resetTask.cancel();
        }
            
        setFrame(state);
    }
    
    /** Resets the sprite to idle state and cancels all tasks */
    public final synchronized void reset()
    {
        if (resetTask != null) resetTask.cancel();
        resetTask = null;
        
        if (walkTask != null) walkTask.cancel();
        walkTask = null;
        
        state = STATE_IDLE;
        setFrameSequence(null);
        setTransform(TRANS_NONE);
        setFrame(state);
        // Unlike stop and clearTasks, this also moves the sprite back to the position given by
        // setStart.
        setPosition(startX, startY);
    }
    
    /** Sets the maximum X position for movement boundary detection */
    public final void setLimit(int x)
    {
        limitX = x;
    }

    /** Returns true if the sprite is at its movement limit */
    public final boolean atLimit()
    {
        // The limit counts as reached when the right edge is at or past limitX.
        if (getX() + getWidth() >= limitX)
        {
            return true;
        }
        return false;
    }
    
    /** Sets the starting position for reset */
    public final void setStart(int x, int y)
    {
        startX = x;
        startY = y;
    }
    
    /** Starts leftward movement */
    public final void walkLeft()
    {
        // Stopping first cancels any running walk and undoes a mirror offset before a new one
        // starts.
        stop();
        walkTask = new MoveLeftTask(this, this);
        // Steps every 50 ms starting immediately; the timer must be set before walking.
        timer.schedule(walkTask, 0, 50);
        setFrameSequence(frames);
        setFrame(0);
        direction = Sprite.TRANS_NONE;
        setTransform(TRANS_NONE);
    }

    /** Starts rightward movement (with boundary check) */
    public final void walkRight()
    {
        stop();
        if (atLimit()) return;

        walkTask = new MoveRightTask(this, this);
        timer.schedule(walkTask, 0, 50);
        setFrameSequence(frames);
        setFrame(0);
        direction = Sprite.TRANS_MIRROR;
        setTransform(TRANS_MIRROR);
        // Mirroring flips the image about its own frame, so the sprite is moved right by its
        // width; stop() moves it back.
        move(getWidth(), 0); // Compensate for mirror transform
    }

    /**
     * Stops all movement and resets to idle state.
     */
    public final synchronized void stop()
    {
        if (walkTask != null) walkTask.cancel();
        walkTask = null;
        
        setFrameSequence(null);
        setTransform(TRANS_NONE);

        // Return to non-mirrored position
        if (direction == Sprite.TRANS_MIRROR)
        {
            move(-getWidth(), 0);
        }

        direction = Sprite.TRANS_NONE;
        
        // Snap back from boundary if needed
        if (getX() + getWidth() + 6 - 1 + 6 >= limitX)
        {
            setPosition(limitX-getWidth(), getY());
        }

        state = STATE_IDLE;
        setFrame(state);
    }
    
    /**
     * Cancels all pending tasks and shows the idle frame
     * without changing the position.
     */
    public final synchronized void clearTasks()
    {
        if (resetTask != null) resetTask.cancel();
        resetTask = null;
        
        if (walkTask != null) walkTask.cancel();
        walkTask = null;
        
        state = STATE_IDLE;
        setFrameSequence(null);
        setTransform(TRANS_NONE);
        setFrame(state);
    }
    
    /** Returns current animation state */
    public final synchronized int getState()
    {
        return state;
    }

    /** Sets the game engine reference for event handling */
    public final void setGame(GameEngine g)
    {
        game = g;
    }

    static int stateOf(MoverSprite s)
    {
        return s.state;
    }

    /** Puts the sprite back into the idle state */
    static void resetState(MoverSprite s, int newState)
    {
        // The newState argument is ignored; the state is always set to 0, idle.
        s.state = STATE_IDLE;
    }

    static void clearResetTask(MoverSprite s, TimerTask t)
    {
        s.resetTask = null;
    }

    static TimerTask walkTaskOf(MoverSprite s)
    {
        return s.walkTask;
    }

    static GameEngine gameOf(MoverSprite s)
    {
        return s.game;
    }

    static int limitOf(MoverSprite s)
    {
        return s.limitX;
    }
}
