/*
 * MIDlet that owns the canvas, renderer, shared Timer, fonts, high scores and GameEngine, and
 * forwards input to whichever screen is current. startApp does its work only on the first call: it
 * loads resources, wires the engine, builds the menu, starts the renderer, schedules a repeating
 * tick task and shows the company splash. Key and pointer events go to keyTarget and
 * pointerTarget; showMainMenu points both at the menu, and other classes swap them through the
 * static accessors. Pausing, deactivation and some size changes pause the game and fall back to
 * the menu or an unsupported-resolution screen.
 */
package com.dorridex.barman;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.Activatable;
import unnamed.BitmapFont;
import unnamed.BubbleView;
import unnamed.GameCanvas;
import unnamed.KeyListener;
import unnamed.MenuScreen;
import unnamed.PointerListener;
import unnamed.Renderer;
import unnamed.ResourceLoader;
import unnamed.SelectionImages;
import unnamed.SizeListener;
import unnamed.TextLabel;

public class BarmanMidlet extends MIDlet implements Activatable, KeyListener, PointerListener,
        SizeListener {
  public static String appTitle = "Bartender";
  public static String vendorName = "Bright Pixel Games";

  private static String[] difficultyNames = { "Easy", "Medium", "Hard" };

  /**
   * Each entry is indexed by the id given to its TextLabel in startApp. The Music and Sound
   * Effects entries get " On" or " Off" appended.
   */
  private static final String menuLabels[] = { "Resume", "New Game", "Music:", "Sound Effects:",
      "High Score", "About", "Quit" };

  private GameCanvas canvas;
  private GameEngine game;

  private MenuScreen menuScreen;
  private HighScores highScores;
  private ScorePanel scorePanel;
  private HelpScreen helpScreen;
  /**
   * These are the receivers for forwarded key and pointer events. When one is null its events are
   * dropped, as happens while the unsupported-resolution screen is shown or after closeSubScreens.
   */
  private KeyListener keyTarget;
  private PointerListener pointerTarget;
  private Renderer renderer;
  /**
   * Set on the first startApp call so that later calls return at once.
   */
  private boolean started;

  private boolean soundEffectsOn;
  private boolean musicOn;

  private TextLabel resumeItem;
  private TextLabel newGameItem;
  private TextLabel musicItem;
  private TextLabel soundItem;
  private TextLabel highScoreItem;
  private TextLabel aboutItem;
  private TextLabel quitItem;

  private BitmapFont smallFont;
  private BitmapFont bigFont;
  private Timer timer;
  private Image splashCompanyImage;
  private Image splashImage;
  private int canvasWidth;
  private int canvasHeight;

  /**
   * Read by sizeChanged to decide between returning to the menu and showing the
   * unsupported-resolution screen.
   */
  private boolean menuPending;
  /**
   * Cleared by deactivate and set by startApp and activate; while it is false, activateItem and
   * sizeChanged do nothing.
   */
  private boolean active;
  private TimerTask tickTask;
  private BubbleView menuBackground;
  private boolean destroyed = false;

  /**
   * Records the canvas size before startApp; startApp reads it again after the canvas is made
   * current, and sizeChanged compares new sizes against the stored pair.
   */
  public BarmanMidlet() {
    menuPending = false;

    canvas = new GameCanvas();

    started = false;
    smallFont = null;
    bigFont = null;
    soundEffectsOn = true;
    musicOn = true;

    canvasWidth = canvas.getWidth();
    canvasHeight = canvas.getHeight();

    // The renderer draws through the canvas's own Graphics and is started in startApp.
    renderer = new Renderer(canvas, canvas.getGraphics());
    timer = new Timer();
    highScores = new HighScores();
  }

  /**
   * Cancels the periodic tick task and the shared timer, so that no scheduled task runs after
   * destruction; the destroyed flag makes later deactivate calls do nothing.
   */
  protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
    destroyed = true;
    if (tickTask != null) {
      tickTask.cancel();
      tickTask = null;
    }

    if (game != null) {
      game.pause();
    }
    if (renderer != null) {
      renderer.stop();
    }
    if (timer != null)
      timer.cancel();
  }

  /**
   * Pauses any running game and shows the main menu.
   */
  protected void pauseApp() {
    if (game != null)
      game.pause();
    showMainMenu();
  }

  protected void startApp() {
    if (started)
      return;

    // Runs under this object's monitor, the same lock the synchronized sizeChanged, activate and
    // deactivate use, so none of them can interleave with setup.
    synchronized (this) {
      started = true;

      // Sets the loader's resolution to 320 by 240 before the splash and menu images are opened
      // through it.
      ResourceLoader.setResolution(320, 240);

      // Patron.pauseDelay is static, so on canvases wider than 300 pixels it changes for every
      // patron.
      if (canvasWidth > 300)
        Patron.pauseDelay = 2720;

      canvas.setSizeListener(this);

      loadResources();
      Display.getDisplay(this).setCurrent(canvas);

      // The size is read again once the canvas is current and passed on to the renderer and the
      // game.
      canvasWidth = canvas.getWidth();
      canvasHeight = canvas.getHeight();

      renderer.setSize(canvasWidth, canvasHeight);

      active = true;
      canvas.setKeyListener(this);
      canvas.setPointerListener(this);

      // The engine shares this MIDlet's timer, renderer and high-score store, and starts with the
      // current music and sound settings.
      game = new GameEngine(smallFont, bigFont);
      game.setMidlet(this);
      game.setTimer(timer);
      game.setSoundEffectsOn(soundEffectsOn);
      game.setMusicOn(musicOn);
      game.setSize(canvasWidth, canvasHeight);
      game.setStage(renderer);
      game.setHighScores(highScores);
      canvas.setLifecycleListener(this);

      resumeItem = new TextLabel(0, menuLabels[0]);
      newGameItem = new TextLabel(1, menuLabels[1]);
      musicItem = new TextLabel(2, menuLabels[2] + (musicOn ? " On" : " Off"));
      highScoreItem = new TextLabel(4, menuLabels[4]);
      soundItem = new TextLabel(3, menuLabels[3] + (soundEffectsOn ? " On" : " Off"));
      aboutItem = new TextLabel(5, menuLabels[5]);
      quitItem = new TextLabel(6, menuLabels[6]);

      TextLabel items[] = { resumeItem, newGameItem, musicItem, soundItem, highScoreItem, aboutItem, quitItem };

      String s = "";
      Image mid = null;
      Image edge = null;
      try {
        s = "menu_item_selected_mid.png";
        mid = Image.createImage(ResourceLoader.openResource(s));

        s = "menu_item_selected_left.png";
        edge = Image.createImage(ResourceLoader.openResource(s));
      } catch (Exception e) {
      }
      
      // Every item gets this MIDlet as listener, the small font and the two selection images. Its
      // height is the larger of the selection image height and the font line height, so 24 and 18
      // give 24.
      for (int i = 0; i < items.length; i++) {
        items[i].setListener(this);
        items[i].setFont(smallFont);
        items[i].setChild(new SelectionImages(edge, mid));
        items[i].resetAlignment(0);
        items[i].resetTextAlign(2);
        items[i].resetAnchor(1);
        items[i].resetNormalColor(0xffffffff);
        items[i].setPressedColor(0xff000000);
        items[i].setSize(0, Math.max(mid.getHeight(), smallFont.getLineHeight()));
      }

      menuScreen = new MenuScreen();
      // The menu background animates on the shared timer; showMainMenu starts it.
      menuBackground = new BubbleView("menu_bg.png", 5, 100);
      menuBackground.setTimer(timer);
      menuScreen.setBackground(menuBackground);
      menuScreen.setPosition(0, 0);
      menuScreen.setSize(canvas.getWidth(), canvas.getHeight());
      menuScreen.setSpacing(3);
      // The first item list leaves out resumeItem.
      menuScreen.setItems(new TextLabel[]{newGameItem, musicItem, soundItem, highScoreItem, aboutItem, quitItem});

      renderer.start();

      // Scheduled only when no tick task exists. It runs at once and then every 4000 ms until
      // destroyApp cancels it.
      if (tickTask == null) {
        tickTask = new MidletTickTask(this);
        timer.schedule(tickTask, 0, 4000);
      }

      renderer.setScreen(new CompanySplashPainter(this));

      // After a 2000 ms delay StartupTask runs on the timer thread, and moves on from the
      // CompanySplashPainter shown above.
      timer.schedule(new StartupTask(this), 2000);
    }
  }

  /**
   * Ignored while inactive. Otherwise each selection is handled on its own new
   * MenuTransitionThread, so this callback returns as soon as the thread starts.
   */
  public final void activateItem(TextLabel item) {
    if (!active)
      return;
    MenuTransitionThread thread = new MenuTransitionThread(this, item, this);
    thread.start();
  }

  /**
   * The renderer and menu always take the new size. If the size equals the stored startup size, or
   * no menu is pending, it returns, first showing the menu when one is pending. Otherwise it
   * detaches input, pauses the game and shows the unsupported-resolution screen. For example, with
   * a stored 240x320 and a pending menu, 240x320 gives the menu and 320x240 gives the unsupported
   * screen.
   */
  public final synchronized void sizeChanged(int width, int height) {
    if (!active)
      return;

    ResourceLoader.setResolution(320, 240);

    renderer.sizeChanged(width, height);

    if (menuScreen != null) {
      menuScreen.setSize(width, height);
    }

    if (((width == canvasWidth) && (height == canvasHeight)) || !menuPending) {
      if (menuPending) {
        showMainMenu();
      }
      return;
    } else {
      keyTarget = null;
      pointerTarget = null;
      if (game != null) {
        game.pause();
      }
      renderer.clear();
      renderer.setScreen(new UnsupportedResolutionScreen(this, width, height));
    }
  }

  /**
   * Loads both fonts and then the two splash images. A failed image load is caught and leaves the
   * remaining image fields unchanged. Any help or score screen that already exists gets the newly
   * loaded fonts.
   */
  private synchronized void loadResources() {
    smallFont = BitmapFont.load("arialbold");
    bigFont = BitmapFont.load("arialboldbig");

    try {
      String s = "splashCompany.png";
      splashCompanyImage = Image.createImage(ResourceLoader.openResource(s));

      s = "splash.png";
      splashImage = Image.createImage(ResourceLoader.openResource(s));
    } catch (Exception e) {
    }

    if (helpScreen != null) {
      helpScreen.setSmallFont(smallFont);
      helpScreen.setTitleFont(bigFont);
    }

    if (scorePanel != null) {
      scorePanel.setSmallFont(smallFont);
      scorePanel.setTitleFont(bigFont);
    }
  }

  /**
   * Clears the renderer's screens, restarts the background animation, shows the menu and sends all
   * key and pointer input to it.
   */
  public final void showMainMenu() {

    renderer.clear();
    menuBackground.start();
    renderer.setScreen(menuScreen);
    keyTarget = menuScreen;
    pointerTarget = menuScreen;
  }

  public final void removeResumeItem() {
    menuScreen.removeItem(resumeItem);
  }

  public final void keyPressed(int keyCode, int gameAction) {
    // These three callbacks are forwarded only when keyCode is below 48; anything at keyCode 48 or
    // more is dropped.
    if (keyCode >= 48) {
      return;
    }
    if (keyTarget != null)
      keyTarget.keyPressed(keyCode, gameAction);
  }

  public final void keyReleased(int keyCode, int gameAction) {
    if (keyCode >= 48) {
      return;
    }
    if (keyTarget != null)
      keyTarget.keyReleased(keyCode, gameAction);
  }

  public final void keyRepeated(int keyCode, int gameAction) {
    if (keyCode >= 48) {
      return;
    }
    if (keyTarget != null)
      keyTarget.keyRepeated(keyCode, gameAction);
  }

  /**
   * Pointer events pass through with no filter, unlike key events.
   */
  public final void pointerDragged(int x, int y) {
    if (pointerTarget != null)
      pointerTarget.pointerDragged(x, y);
  }

  public final void pointerPressed(int x, int y) {
    if (pointerTarget != null)
      pointerTarget.pointerPressed(x, y);
  }

  public final void pointerReleased(int x, int y) {
    if (pointerTarget != null)
      pointerTarget.pointerReleased(x, y);
  }

  /**
   * Input is detached before the renderer is cleared, so no event reaches a screen that is being
   * removed. The help and score references are then dropped, and the menu is shown.
   */
  public final void closeSubScreens() {
    keyTarget = null;
    pointerTarget = null;
    renderer.clear();

    helpScreen = null;
    scorePanel = null;
    showMainMenu();
  }

  public final void selectHighScore() {
    activateItem(highScoreItem);
  }

  /**
   * Does nothing once destroyApp has run. Otherwise it marks the MIDlet inactive, pauses the game
   * and shows the menu.
   */
  public final synchronized void deactivate() {
    if (destroyed) return;
    active = false;
    if (game != null) {
      game.pause();
    }

    showMainMenu();
  }

  /**
   * Restores the active flag and turns full-screen mode back on for the canvas.
   */
  public final synchronized void activate() {
    active = true;
    if (canvas != null) {
      canvas.setFullScreenMode(true);
    }

    if (renderer.getScreens().contains(menuScreen)) {
      return;
    }
  }

  /**
   * These package-level static accessors let other classes in this package read and replace this
   * MIDlet's private state.
   */
  static boolean isActive(BarmanMidlet midlet) {
    return midlet.active;
  }

  static BubbleView getMenuBackground(BarmanMidlet midlet) {
    return midlet.menuBackground;
  }

  static Renderer getRenderer(BarmanMidlet midlet) {
    return midlet.renderer;
  }

  static GameEngine getGame(BarmanMidlet midlet) {
    return midlet.game;
  }

  static void setKeyTarget(BarmanMidlet midlet, KeyListener target) {
    midlet.keyTarget = target;
  }

  static void setPointerTarget(BarmanMidlet midlet, PointerListener target) {
    midlet.pointerTarget = target;
  }

  static KeyListener getKeyTarget(BarmanMidlet midlet) {
    return midlet.keyTarget;
  }

  static PointerListener getPointerTarget(BarmanMidlet midlet) {
    return midlet.pointerTarget;
  }

  static MenuScreen getMenuScreen(BarmanMidlet midlet) {
    return midlet.menuScreen;
  }

  static TextLabel getResumeItem(BarmanMidlet midlet) {
    return midlet.resumeItem;
  }

  static boolean isMusicOn(BarmanMidlet midlet) {
    return midlet.musicOn;
  }

  static void setMusicOn(BarmanMidlet midlet, boolean music) {
    midlet.musicOn = music;
  }

  static TextLabel getMusicItem(BarmanMidlet midlet) {
    return midlet.musicItem;
  }

  static String[] getMenuLabels() {
    return menuLabels;
  }

  static HighScores getHighScores(BarmanMidlet midlet) {
    return midlet.highScores;
  }

  static void setScorePanel(BarmanMidlet midlet, ScorePanel panel) {
    midlet.scorePanel = panel;
  }

  static ScorePanel getScorePanel(BarmanMidlet midlet) {
    return midlet.scorePanel;
  }

  static BitmapFont getSmallFont(BarmanMidlet midlet) {
    return midlet.smallFont;
  }

  static BitmapFont getBigFont(BarmanMidlet midlet) {
    return midlet.bigFont;
  }

  static Timer getTimer(BarmanMidlet midlet) {
    return midlet.timer;
  }

  static GameCanvas getCanvas(BarmanMidlet midlet) {
    return midlet.canvas;
  }

  static boolean isSoundEffectsOn(BarmanMidlet midlet) {
    return midlet.soundEffectsOn;
  }

  static void setSoundEffectsOn(BarmanMidlet midlet, boolean soundEffectsOn) {
    midlet.soundEffectsOn = soundEffectsOn;
  }

  static TextLabel getSoundItem(BarmanMidlet midlet) {
    return midlet.soundItem;
  }

  static void setHelpScreen(BarmanMidlet midlet, HelpScreen screen) {
    midlet.helpScreen = screen;
  }

  static HelpScreen getHelpScreen(BarmanMidlet midlet) {
    return midlet.helpScreen;
  }

  /**
   * destroyApp(true) cancels the tick task and the timer and pauses the game. Its declared
   * exception is ignored, and the platform is then told that the MIDlet has ended.
   */
  static void quitApp(BarmanMidlet midlet) {
    try {
      midlet.destroyApp(true);
    } catch (MIDletStateChangeException ex) {
    }
    midlet.notifyDestroyed();
  }

  static Image getSplashCompanyImage(BarmanMidlet midlet) {
    return midlet.splashCompanyImage;
  }

  static void clearSplashCompanyImage(BarmanMidlet midlet, Image image) {
    midlet.splashCompanyImage = null;
  }

  static void setSplashImage(BarmanMidlet midlet, Image image) {
    midlet.splashImage = image;
  }

  static Image getSplashImage(BarmanMidlet midlet) {
    return midlet.splashImage;
  }

  static void setMenuPending(BarmanMidlet midlet, boolean flag) {
    midlet.menuPending = true;
  }
}
