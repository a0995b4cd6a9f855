/*
 * Like ScrollTask, slides the beer row 3 px left per run, but wraps by 20 px as soon as fillX
 * itself passes the view's left edge.
 */
package com.dorridex.barman;

import java.util.TimerTask;

final class WrapScrollTask extends TimerTask {
  
  private HighScoreView view;
  
  WrapScrollTask(HighScoreView view) {
    
    this.view = view;
  }
  
  public void run() {
    
    HighScoreView.setFillX(view, HighScoreView.getFillX(view) - 3);
    
    if (HighScoreView.getFillX(view) < HighScoreView.getX(view)) {
      
      HighScoreView.setFillX(view, HighScoreView.getFillX(view) + 20);
    }
  }
}
