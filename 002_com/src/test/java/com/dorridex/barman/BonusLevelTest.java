package com.dorridex.barman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * The bonus level is reached the way a player reaches it: by walking onto a bill left on the bar.
 */
public class BonusLevelTest {
  @Test
  public void pickingUpABillStartsTheCoinGameWhichEndsBackAtTheBar() {
    BarmanMidlet midlet = Play.start();
    GameEngine game = Play.newGame(midlet);
    MoverSprite barman = GameEngine.getBarman(game);
    // A patron left a bill on the bar, just left of the barman.
    GameEngine.getCoinLayers(game)[GameEngine.getLane(game)].addItem(
        new Item(barman.getX() - 20, barman.getY() + barman.getHeight() / 2, 1));

    // The key stays down until the overlay shows, so the barman keeps walking until he reaches the
    // bill.
    Emulator.hold(midlet, Canvas.LEFT);
    Emulator.waitFor(() -> Play.onStage(midlet, BonusLevelOverlay.class), 3000);
    Emulator.release(midlet, Canvas.LEFT);
    // Mode 1 lasts while the coin game runs; back at the bar it returns to 0.
    assertEquals(1, GameEngine.getMode(game));

    // Two seconds later the coin game runs: its background, the glass and the falling coins.
    Emulator.waitFor(() -> Play.playing(midlet), 4000);
    assertTrue(Play.onStage(midlet, MinigameScreen.class));
    assertTrue(Play.onStage(midlet, GameEngine.getMinigame(game)));
    assertFalse(Play.onStage(midlet, barman));
    ColumnSprite glass = GameEngine.getGlassColumn(game);
    // The glass starts in column 2, and each press moves it one column: LEFT to 1, then two RIGHTs
    // to 3.
    assertEquals(2, glass.getColumn());
    int x = glass.getX();
    Emulator.press(midlet, Canvas.LEFT);
    assertEquals(1, glass.getColumn());
    assertTrue(glass.getX() < x);
    Emulator.press(midlet, Canvas.RIGHT);
    Emulator.press(midlet, Canvas.RIGHT);
    assertEquals(3, glass.getColumn());

    Emulator.waitFor(() -> GameEngine.getMinigame(game).count() > 0, 2000);
    GrowingCounter coin = GameEngine.getMinigame(game).itemAt(0);
    // The coin's value is captured first, so the next wait proves that the coin is falling.
    int y = coin.value;
    Emulator.waitFor(() -> coin.value > y, 1000);
    // Coins land in random columns; one lands in the glass before long.
    Emulator.waitFor(() -> GameEngine.getScore(game) > 0, 10000);
    // Every caught coin is worth a multiple of ten, because the score started at 0.
    assertEquals(0, GameEngine.getScore(game) % 10);

    // The bonus level's own timer counts the rest down; thirty seconds are too long to wait for.
    GameEngine.setMinigameDuration(game, 1);
    Emulator.waitFor(() -> GameEngine.getMode(game) == 0, 3000);
    assertTrue(Play.onStage(midlet, RoundStartOverlay.class));
    Emulator.waitFor(() -> Play.playing(midlet), 4000);
    assertTrue(Play.onStage(midlet, barman));
    assertFalse(Play.onStage(midlet, RoundStartOverlay.class));
    // The bonus level does not advance the level.
    assertEquals(1, GameEngine.getLevel(game));
  }
}
