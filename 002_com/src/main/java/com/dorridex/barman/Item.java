package com.dorridex.barman;

/**
 * A tip left on the counter: type 0 is a coin, 1 a bill. State 1 is shown steadily; ItemHideTask
 * sets state 2, which makes ItemLayer blink it.
 */
final class Item {
  int x;
  int y;
  int type;
  int state;
  /**
   * Separate from state; a new tip starts with blink off.
   */
  boolean blink;

  Item(int x, int y, int type) {
    this.x = x;
    this.y = y;
    this.type = type;
    state = 1;
    blink = false;
  }
}
