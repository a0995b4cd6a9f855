/*
 * Every run slides the beer row 3 px left, and once the first beer has fully left the view it
 * moves 20 px right (one spacing). With x 0 and a 16 px beer, fillX -17 gives a right edge of -1,
 * so it becomes 3.
 */
package com.dorridex.barman;

import java.util.TimerTask;

final class ScrollTask extends TimerTask {
  
  private HighScoreView view;
  
  ScrollTask(HighScoreView view) {
    
    this.view = view;
  }
  
  public void run() {
    
    HighScoreView.setFillX(view, HighScoreView.getFillX(view) - 3);
    
    int totalBeerWidth = HighScoreView.getFillX(view) + HighScoreView.getBeerImage(view).getWidth();
    if (totalBeerWidth < HighScoreView.getX(view)) {
      
      HighScoreView.setFillX(view, HighScoreView.getFillX(view) + 20);
    }
  }
}
