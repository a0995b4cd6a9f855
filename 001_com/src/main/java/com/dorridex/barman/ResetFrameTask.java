/*
 * Timer task that ends a state-2 display: under the sprite's lock it returns the sprite to state
 * and frame 0 only if it is still in state 2, and always clears the sprite's pending-task
 * reference.
 */
package com.dorridex.barman;

import java.util.TimerTask;

final class ResetFrameTask extends TimerTask {
  
  private final AnimatedSprite lock;
  private AnimatedSprite sprite;

  ResetFrameTask(AnimatedSprite sprite, AnimatedSprite lock) {
   
    this.sprite = sprite;
    this.lock = lock;
  }
  
  public void run() {
    
    // Holding the same monitor as setState and reset makes the check and the reset one step
    // against them.
    synchronized(lock) {
      
      if (AnimatedSprite.stateOf(sprite) == 2) {
        
        AnimatedSprite.clearState(sprite, 0);
        sprite.setFrame(AnimatedSprite.stateOf(sprite));
      }
      AnimatedSprite.clearTask(sprite, null);
    }
  }
}
