package com.dorridex.barman;

import java.util.TimerTask;

final class ResetFrameTask extends TimerTask {
  
  private final AnimatedSprite other;
  private AnimatedSprite as;

  ResetFrameTask(AnimatedSprite as, AnimatedSprite other) {
   
    this.as = as;
    this.other = other;
  }
  
  public void run() {
    
    // Locks the sprite so this cannot interleave with setState or reset.
    synchronized(other) {
      
      // The frame is reset only if no other state was set during the delay.
      if (AnimatedSprite.stateOf(as) == 2) {
        
        AnimatedSprite.clearState(as, 0);
        as.setFrame(AnimatedSprite.stateOf(as));
      }
      // Clears the pending-task reference so a later cancel does not act on this finished task.
      AnimatedSprite.clearTask(as, null);
    }
  }
}
