/*
 * Timer task that ends a patron's serving animation: it sets walking state 1, restores the walk
 * frames, reports the served target to the game if one is set, and clears the patron's task.
 */
package com.dorridex.barman;

import java.util.TimerTask;

final class AnimationEndTask extends TimerTask {
  private Patron sprite;
  private final Patron target;

  AnimationEndTask(Patron sprite, Patron target) {
    this.sprite = sprite;
    this.target = target;
  }

  public final void run() {
    Patron.setWalking(sprite, 1);
    sprite.setFrameSequence(Patron.walkFrames);

    if (Patron.getGame(sprite) != null) {
      Patron.getGame(sprite).onPatronServed(target);
    }
    Patron.clearTask(sprite, null);
  }
}
