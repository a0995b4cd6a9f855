package com.dorridex.barman;

/**
 * A glass sliding along a counter: a full beer moves left (negative velocity), an empty glass
 * moves right (positive velocity). broken marks a broken glass.
 */
final class Bottle {
  int x;
  int y;
  boolean broken;
  private int velocity;

  Bottle(int x, int y) {
    this.x = x;
    this.y = y;
    broken = false;
  }

  void setVelocity(int v) {
    velocity = v;
  }

  int getVelocity() {
    return velocity;
  }

  /**
   * Above zero for an empty glass on its way back to the barman.
   */
  int getPlacement() {
    return velocity;
  }

  /**
   * Moves the glass by its velocity along the counter.
   */
  void update() {
    // One step per update; e.g. velocity -3 at x 100 moves the glass to x 97.
    x += velocity;
  }

  /**
   * Returns the same value as getVelocity and getPlacement; only its sign tells which way the
   * glass travels.
   */
  static int getDirection(Bottle b) {
    return b.velocity;
  }
}
