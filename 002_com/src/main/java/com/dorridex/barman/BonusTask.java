package com.dorridex.barman;

import java.util.TimerTask;

/**
 * Moves the "BONUS +1" text of the menu bar up 2 px per run, until it has risen by its own height
 * (two lines and a 5 px gap) above the bar; then it ends the animation.
 */
final class BonusTask extends TimerTask {
  private MenuBar bar;

  BonusTask(MenuBar bar) {
    this.bar = bar;
  }

  public final void run() {
    MenuBar.setBonusY(bar, MenuBar.getBonusY(bar) - 2);
    // E.g. origin 300 and 12 px lines: the animation ends once bonusY drops below 300 - 24 - 5 =
    // 271.
    if (MenuBar.getBonusY(bar) < MenuBar.getOriginY(bar) - 2 * GameEngine.getMainFont(bar.game).getLineHeight() - 5) {
      cancel();
      MenuBar.clearBonusTask(bar, this);
    }
  }
}
