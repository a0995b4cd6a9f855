/*
 * Shows a sprite frame chosen by an integer state, where state 2 is short-lived. setState(2)
 * schedules a ResetFrameTask on the shared timer that, after 200 ms, returns the sprite to frame 0
 * if it is still in state 2. State and the pending task are guarded by the sprite's own monitor,
 * which the task also locks, and setTimer must be called before any setState(2).
 */
package com.dorridex.barman;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Paintable;

public final class AnimatedSprite extends Sprite implements Paintable {
  
  private TimerTask resetTask;
  private Timer timer;
  
  private int state = 0;
  
  public AnimatedSprite(Image image, int frameWidth, int frameHeight) {
    
    super(image, frameWidth, frameHeight);
  }
  
  public synchronized void setState(int newState) {
    
    state = newState;
    if (state == 2) {
      
      // A reset still pending from an earlier state 2 would end this one too soon.
      if (resetTask != null) {
        
        resetTask.cancel();
      }
      timer.schedule(resetTask = new ResetFrameTask(this, this), 200);
    } else if (resetTask != null) {
      
      resetTask.cancel();
    }
    // The state doubles as the frame index, so every state passed in must be a valid frame of the
    // image.
    super.setFrame(state);
  }
  
  public void setTimer(Timer timer) {
    
    this.timer = timer;
  }
  
  public synchronized void reset() {
    
    if (resetTask != null) {
      
      resetTask.cancel();
    }
    resetTask = null;
    state = 0;
    super.setFrame(state);
  }
  
  public synchronized int getState() {
    
    return state;
  }

  /**
   * Package-level accessors let ResetFrameTask read and change the private fields while holding
   * this sprite's lock.
   */
  static int stateOf(AnimatedSprite sprite) {
    return sprite.state;
  }

  static void clearState(AnimatedSprite sprite, int value) {
    sprite.state = 0;
  }

  static void clearTask(AnimatedSprite sprite, TimerTask task) {
    sprite.resetTask = null;
  }
}
