package com.dorridex.barman;

import java.util.TimerTask;

final class BeerFillTask extends TimerTask {
  
  private Glass state;
  private GameScreen view;
  
  BeerFillTask(GameScreen view, Object state) {
    
    this.view = view;
    this.state = (Glass) state;
  }
  
  public void run() {
    
    // Lane index of the current y; e.g. y 130, 4 lanes, height 320 gives 520/320 =
    // lane 1.
    int laneHeight = (int) ((state.y * GameScreen.getLaneCount(view)) / (float) view.screenHeight);
    ++state.y;
        
    // Finishes when the beer's bottom reaches the end of that lane's band (lane start plus one
    // lane height).
    if (state.y + GameScreen.getBeerEmptyImage(view).getHeight() >= (laneHeight * view.screenHeight / GameScreen.getLaneCount(view) + view.screenHeight / GameScreen.getLaneCount(view))) {
      
      if (GameScreen.isSoundOn(view)) {
        
        GameScreen.playSoundOf(view, "/sounds/glass" + ".mp3");
      }
      state.broken = true;
      this.cancel();
    }
  }
}
