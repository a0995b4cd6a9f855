/*
 * Checks that the menu's Music and Sound Effects items flip their labels and flags, and that those
 * flags decide whether the game starts its music and swoosh players. CountingPlayer proxies go
 * into the game's sound table under the two resource paths, so every start call is counted. With
 * both switches off, a new round and a thrown beer start nothing. After both are switched on from
 * the menu and the round is resumed, music starts once and the next throw starts the swoosh once.
 */
package com.dorridex.barman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;

import unnamed.TextLabel;

public class SoundSwitchTest {
  /**
   * Stands in for a player the emulator cannot make (it makes none for audio/mp3, so the game's
   * sound table stays empty there) and counts how often the game starts it.
   */
  static final class CountingPlayer {
    int starts;
    boolean playing;
    /**
     * The proxy answers by method name. The time methods return 0L because a proxy that returns
     * null for a primitive long result throws, while null is enough for void and object results.
     */
    final Player player = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(),
        new Class[] {Player.class}, (proxy, method, args) -> {
          switch (method.getName()) {
            case "start":
              starts++;
              playing = true;
              return null;
            case "stop":
              playing = false;
              return null;
            case "getState":
              // getState follows start and stop, so the game can tell whether the player is
              // running.
              return playing ? Player.STARTED : Player.PREFETCHED;
            case "getMediaTime":
            case "getDuration":
            case "setMediaTime":
              return 0L;
            default:
              return null;
          }
        });
  }

  @Test
  public void menuSwitchesFlipTheirLabelsAndGateMusicAndSoundEffects() {
    BarmanMidlet midlet = Emulator.start();
    Emulator.waitFor(() -> Emulator.menuShown(midlet), 20000);
    GameEngine game = BarmanMidlet.getGame(midlet);
    CountingPlayer music = new CountingPlayer();
    CountingPlayer swoosh = new CountingPlayer();
    GameEngine.getSounds(game).put("/sounds/bg.mid", music.player);
    GameEngine.getSounds(game).put("/sounds/swoosh1.mp3", swoosh.player);

    TextLabel musicItem = BarmanMidlet.getMusicItem(midlet);
    TextLabel soundItem = BarmanMidlet.getSoundItem(midlet);
    Emulator.tapItem(midlet, musicItem);
    Emulator.waitFor(() -> musicItem.getText().equals("Music: Off"), 5000);
    Emulator.tapItem(midlet, soundItem);
    Emulator.waitFor(() -> soundItem.getText().equals("Sound Effects: Off"), 5000);
    assertFalse(BarmanMidlet.isMusicOn(midlet));
    assertFalse(BarmanMidlet.isSoundEffectsOn(midlet));
    assertFalse(GameEngine.isSoundEffectsOn(game));

    // Both off: the round starts without music and a thrown beer makes no sound.
    Vector items = BarmanMidlet.getMenuScreen(midlet).getItems();
    Emulator.tapItem(midlet, (TextLabel) items.elementAt(0));
    Emulator.waitFor(() -> BarmanMidlet.getKeyTarget(midlet) == game, 5000);
    int lane = GameEngine.getLane(game);
    Emulator.press(midlet, Canvas.FIRE);
    // One bottle in the barman's lane shows FIRE did throw a beer, so zero swoosh starts comes
    // from the switch and not from a missing throw.
    assertEquals(1, GameEngine.getBottleLists(game)[lane].count());
    assertEquals(0, music.starts);
    assertEquals(0, swoosh.starts);

    // Back to the menu with the left soft key, both switched on, and Resume: music and sound.
    BarmanMidlet.getCanvas(midlet).keyPressed(-6);
    // Both press and release are sent, as a real key press gives both.
    BarmanMidlet.getCanvas(midlet).keyReleased(-6);
    Emulator.waitFor(() -> Emulator.menuShown(midlet), 5000);
    Emulator.tapItem(midlet, musicItem);
    Emulator.waitFor(() -> musicItem.getText().equals("Music: On"), 5000);
    Emulator.tapItem(midlet, soundItem);
    Emulator.waitFor(() -> soundItem.getText().equals("Sound Effects: On"), 5000);
    assertTrue(GameEngine.isSoundEffectsOn(game));
    Emulator.tapItem(midlet, BarmanMidlet.getResumeItem(midlet));
    Emulator.waitFor(() -> BarmanMidlet.getKeyTarget(midlet) == game, 5000);
    // With the switch on, Resume starts the music exactly once.
    assertEquals(1, music.starts);
    Emulator.press(midlet, Canvas.FIRE);
    assertEquals(1, swoosh.starts);
  }
}
