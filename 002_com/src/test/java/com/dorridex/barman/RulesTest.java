package com.dorridex.barman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import unnamed.Pair;

/** The rules the bar round rests on: scoring, lives and level advance. */
public class RulesTest {

  // ---- scoring ----

  @Test
  public void aServedPatronWhoSlidesOutOfTheDoorScoresFive() {
    BarmanMidlet midlet = Play.start();
    GameEngine game = Play.newGame(midlet);
    // The patron who comes in with the round is still near the door: served at once, he is pushed
    // back out before he turns round.
    Emulator.waitFor(() -> Play.laneWithPatron(game) >= 0, 2000);
    int lane = Play.laneWithPatron(game);
    Patron patron = GameEngine.getLanes(game)[lane].patronAt(0);
    Play.moveTo(midlet, lane);
    Emulator.press(midlet, Canvas.FIRE);

    // The patron counts as gone once his lane no longer holds him. The 5 points come from that
    // exit.
    Emulator.waitFor(() -> !GameEngine.getLanes(game)[lane].containsPatron(patron), 10000);
    assertTrue(patron.isServed());
    assertEquals(5, GameEngine.getScore(game));
  }

  @Test
  public void coinsOnTheBarArePickedUpAndThreeInARowGiveALife() {
    BarmanMidlet midlet = Play.start();
    GameEngine game = Play.newGame(midlet);
    MoverSprite barman = GameEngine.getBarman(game);
    // Coins belong to a lane. These go in the barman's own lane so that walking left reaches them.
    ItemLayer tips = GameEngine.getCoinLayers(game)[GameEngine.getLane(game)];
    // Both coins sit at the barman's vertical middle, 20 and 40 pixels to his left, so one walk
    // within 3 seconds collects both.
    int y = barman.getY() + barman.getHeight() / 2;
    tips.addItem(new Item(barman.getX() - 20, y, 0));
    tips.addItem(new Item(barman.getX() - 40, y, 0));

    // Walking left along the bar picks the coins up.
    Emulator.hold(midlet, Canvas.LEFT);
    Emulator.waitFor(() -> tips.size() == 0, 3000);
    Emulator.release(midlet, Canvas.LEFT);
    // Two coins in a row make a streak of 2, which is not yet enough for a life.
    assertEquals(2, GameEngine.getCoinStreak(game));
    assertEquals(3, GameEngine.getLives(game));

    tips.addItem(new Item(barman.getX() - 20, y, 0));
    Emulator.hold(midlet, Canvas.LEFT);
    Emulator.waitFor(() -> tips.size() == 0, 3000);
    Emulator.release(midlet, Canvas.LEFT);
    // The third coin in a row raises the lives from 3 to 4 and resets the streak to 0. Coins never
    // add to the score.
    assertEquals(4, GameEngine.getLives(game));
    assertEquals(0, GameEngine.getCoinStreak(game));
    assertEquals(0, GameEngine.getScore(game));
  }

  // ---- lives ----

  @Test
  public void aFullBeerFallingOffTheFarEndCostsALifeAndPlayGoesOn() {
    BarmanMidlet midlet = Play.start();
    GameEngine game = Play.newGame(midlet);
    Bottle beer = slideFullBeerOffTheEnd(game);

    Emulator.waitFor(() -> GameEngine.getLives(game) == 2, 2000);
    assertTrue(beer.broken);
    // While play is paused after a lost life, the barman is drawn with frame 5.
    assertEquals(5, GameEngine.getBarman(game).getFrame());
    assertTrue(GameEngine.isPaused(game));

    // Three seconds later the lanes are cleared and play goes on.
    Emulator.waitFor(() -> Play.playing(midlet), 5000);
    // The pause ends with every lane's glasses removed, not just the lane that lost one.
    assertEquals(0, GameEngine.getBottleLists(game)[0].count() + GameEngine.getBottleLists(game)[1].count());
    assertEquals(2, GameEngine.getLives(game));
  }

  @Test
  public void anEmptyGlassTheBarmanMissesFallsAndCostsALife() {
    BarmanMidlet midlet = Play.start();
    GameEngine game = Play.newGame(midlet);
    // The barman stands in lane 0; an empty glass comes back along lane 1.
    Bottle glass = new Bottle(GameEngine.getRailPainters(game)[1].getWidth() - 2, Play.laneMiddle(game, 1));
    glass.setVelocity(2);
    GameEngine.getBottleLists(game)[1].add(glass);

    Emulator.waitFor(() -> GameEngine.getLives(game) == 2, 2000);
    int y = glass.y;
    Emulator.waitFor(() -> glass.broken, 3000);
    // The falling glass moves down the screen, so its y grows.
    assertTrue(glass.y > y);
    Emulator.waitFor(() -> Play.playing(midlet), 5000);
    assertEquals(2, GameEngine.getLives(game));
  }

  @Test
  public void aPatronReachingTheBarmanPunchesHimAndCostsALife() {
    BarmanMidlet midlet = Play.start();
    GameEngine game = Play.newGame(midlet);
    Emulator.waitFor(() -> Play.laneWithPatron(game) >= 0, 2000);
    Play.moveTo(midlet, Play.laneWithPatron(game));

    // The barman walks left into him.
    Emulator.hold(midlet, Canvas.LEFT);
    Emulator.waitFor(() -> GameEngine.getLives(game) == 2, 5000);
    Emulator.release(midlet, Canvas.LEFT);
    // The life is taken before the punch replaces the stage.
    Emulator.waitFor(() -> Play.onStage(midlet, PunchOverlay.class), 1000);
    // The punch overlay takes the barman's place on the stage until play resumes.
    assertFalse(Play.onStage(midlet, GameEngine.getBarman(game)));
    Emulator.waitFor(() -> Play.playing(midlet), 5000);
    assertFalse(Play.onStage(midlet, PunchOverlay.class));
  }

  @Test
  public void withNoLivesLeftTheGameEndsTheScoreIsRecordedAndTheHighScoresShow() {
    BarmanMidlet midlet = Play.start();
    GameEngine game = Play.newGame(midlet);
    GameEngine.setScore(game, 45);
    // Each pass waits for play first, because lanes are cleared at the end of a pause and a beer
    // added earlier would be wiped.
    for (int lives = 2; lives >= 0; lives--) {
      Emulator.waitFor(() -> Play.playing(midlet), 5000);
      slideFullBeerOffTheEnd(game);
      // The lambda needs an effectively final copy of the loop variable.
      int left = lives;
      Emulator.waitFor(() -> GameEngine.getLives(game) == left, 2000);
    }

    Emulator.waitFor(() -> BarmanMidlet.getScorePanel(midlet) != null
        && Play.onStage(midlet, BarmanMidlet.getScorePanel(midlet)), 6000);
    // The game ended on level 1, so the entry records level 1 with the score of 45.
    assertTrue(recorded(midlet, 1, 45));
    // Item 0 is null on the menu after game over, so there is nothing to resume.
    assertNull(Play.item(midlet, 0));
  }

  // ---- level advance ----

  @Test
  public void whenTheTimerRunsOutTheLevelOverlayShowsAndTheNextLevelStarts() {
    BarmanMidlet midlet = Play.start();
    GameEngine game = Play.newGame(midlet);
    // The level's own timer counts the rest down; a whole level is too long to wait for.
    GameEngine.setSurviveTime(game, 1);

    Emulator.waitFor(() -> GameEngine.getLevel(game) == 2, 4000);
    assertTrue(Play.onStage(midlet, LevelIntroOverlay.class));
    Emulator.waitFor(() -> Play.playing(midlet), 4000);
    assertFalse(Play.onStage(midlet, LevelIntroOverlay.class));
    assertEquals(Play.levelValue(2, "LANES_NUM"), GameEngine.getLaneCount(game));
    // The tolerance of 1 allows for the new level's timer having already ticked.
    assertEquals(Play.levelValue(2, "SURVIVE_TIME"), GameEngine.getSurviveTime(game), 1);
    assertEquals(3, GameEngine.getLives(game));
  }

  @Test
  public void afterTheLastLevelTheWinScreenShowsAndTheScoreIsRecorded() throws Exception {
    BarmanMidlet midlet = Play.start();
    GameEngine game = Play.newGame(midlet);
    // Playing through every level takes many minutes: the round is put on the last level.
    java.lang.reflect.Field level = GameEngine.class.getDeclaredField("level");
    level.setAccessible(true);
    level.setInt(game, Play.levelCount());
    GameEngine.setScore(game, 300);
    // A survive time of 0 makes the last level end at once.
    GameEngine.setSurviveTime(game, 0);

    Emulator.waitFor(() -> Play.onStage(midlet, WinScreen.class), 3000);
    assertTrue(recorded(midlet, Play.levelCount(), 300));
    // Two seconds later the menu is back, without Resume.
    Emulator.waitFor(() -> Emulator.menuShown(midlet), 4000);
    assertNull(Play.item(midlet, 0));
  }

  /** Puts a full beer at the far end of a lane no patron is in; on the next step it falls off. */
  private static Bottle slideFullBeerOffTheEnd(GameEngine game) {
    // The lane must be free of patrons, or one could take the beer before it falls.
    int lane = Play.laneWithoutPatron(game);
    // The beer starts 1 pixel inside the rail's origin and moves at -2, so a single step carries
    // it past the end.
    Bottle beer = new Bottle(GameEngine.getRailPainters(game)[lane].getOriginX() + 1, Play.laneMiddle(game, lane));
    beer.setVelocity(-2);
    GameEngine.getBottleLists(game)[lane].add(beer);
    return beer;
  }

  /**
   * High score entries hold the level and the score as strings, so both are compared as text.
   */
  private static boolean recorded(BarmanMidlet midlet, int level, int score) {
    Pair[] scores = BarmanMidlet.getHighScores(midlet).getScores();
    for (int i = 0; i < scores.length; i++) {
      if (scores[i].getFirst().equals(String.valueOf(level)) && scores[i].getSecond().equals(String.valueOf(score))) {
        return true;
      }
    }
    return false;
  }
}
