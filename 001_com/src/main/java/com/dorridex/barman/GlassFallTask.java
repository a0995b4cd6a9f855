/*
 * Timer task that moves one falling glass down a pixel per run until its bottom reaches the lower
 * edge of its lane, then plays the glass sound if enabled, marks the glass broken and cancels
 * itself.
 */
package com.dorridex.barman;

import java.util.TimerTask;

final class GlassFallTask extends TimerTask {
  
  private Glass glass;
  private GameScreen view;
  
  GlassFallTask(GameScreen view, Object glass) {
    
    this.view = view;
    this.glass = (Glass) glass;
  }
  
  public void run() {
    
    // Lane index of the current y; e.g. y 130, 4 lanes, height 320 gives 520/320 =
    // lane 1.
    int lane = (int) ((glass.y * GameScreen.getLaneCount(view)) / (float) view.screenHeight);
    ++glass.y;
        
    // Lane bottom is lane start plus one lane height: with height 320 and 4 lanes, lane 1 ends at
    // 80 + 80 = 160, so a 20-pixel-tall glass breaks when y reaches 140.
    if (glass.y + GameScreen.getBeerEmptyImage(view).getHeight() >= (lane * view.screenHeight / GameScreen.getLaneCount(view) + view.screenHeight / GameScreen.getLaneCount(view))) {
      
      if (GameScreen.isSoundOn(view)) {
        
        GameScreen.playSoundOf(view, "/sounds/glass" + ".mp3");
      }
      glass.broken = true;
      this.cancel();
    }
  }
}
