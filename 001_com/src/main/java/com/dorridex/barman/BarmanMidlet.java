/*
 * Runs the application's lifecycle and main menu. It owns the canvas, a render thread, one shared
 * Timer, the high-score session and the two fonts, and it forwards every key and pointer event to
 * whatever listener is stored in keyTarget or pointerTarget. Screens are swapped the same way each
 * time: clear the renderer's items, add the new screen, then point both targets at it, as
 * showMainMenu and MenuActionThread do. startApp hands startup to a GameStarter thread, and each
 * menu choice runs on its own MenuActionThread. The package-level static accessors let those
 * helper classes read and change the MIDlet's private state.
 */
package com.dorridex.barman;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.Activatable;
import unnamed.BitmapFont;
import unnamed.FrameWidget;
import unnamed.Game;
import unnamed.ImageBar;
import unnamed.KeyListener;
import unnamed.LabelWidget;
import unnamed.MainCanvas;
import unnamed.MenuList;
import unnamed.PointerListener;
import unnamed.RenderThread;
import unnamed.ResourceLoader;
import unnamed.SizeListener;

public class BarmanMidlet extends MIDlet
    implements Activatable, KeyListener, PointerListener, SizeListener
{
    public static String appName = "Bartender";
    public static String publisher = "Sample Studio";
   	private static String storeUrl = "http://store.ovi.mobi/content/YOUR_CONTENT_ID";
   	private static String publisherUrl = "http://store.ovi.mobi/publisher/sample+studio";

   	public static final String [] difficulties = new String[]{
            "Easy", "Medium", "Hard"
    };
    /**
     * Highest valid value for level, 2 with the three labels above.
     */
    public static final int maxDifficulty = difficulties.length - 1;

    /**
     * The item ids given in buildMenu are the indexes into this array, and MenuActionThread
     * switches on those ids, so reordering it changes which action an item runs. Entries 2 and 4
     * are prefixes that get the difficulty label or " Off"/" On" appended.
     */
    private static final String [] menuLabels = new String [] {
        "Resume",
        "New Game",
        "Level: ",
        "High Score",
        "Turn Sound",
        "Upgrade To Ads Free",
   		"More Fun Games",
   		"About",
        "Quit"
    };

    private MainCanvas canvas;
    /**
     * The game screen. pauseApp, destroyApp and deactivate stop or deactivate it when it is set,
     * and menu actions 0, 1 and 4 call into it directly.
     */
    private GameScreen currentMenu;
    private MenuList mainMenu;
    private HighScores session;
    private HighScoreView highScoreView;
    private AboutScreen aboutScreen;

    /**
     * Receivers for forwarded input. A null target drops the event, which is how input is held
     * back while screens are being swapped.
     */
    private KeyListener keyTarget;
    private PointerListener pointerTarget;

    private RenderThread renderer;

    private boolean quitRequested;

    /**
     * True while sound plays. The sound menu item shows the opposite word, so it reads "Turn Sound
     * Off" while this is true.
     */
    private boolean soundOn;
    /**
     * Index into difficulties, starting at 0.
     */
    private int level;

    private LabelWidget resumeItem;
    private LabelWidget newGameItem;
    private LabelWidget levelItem;
    private LabelWidget highScoreItem;
    private LabelWidget soundItem;
    private LabelWidget upgradeItem;
    private LabelWidget moreGamesItem;
    private LabelWidget aboutItem;
    private LabelWidget quitItem;

    private BitmapFont smallFont;
    private BitmapFont largeFont;

    private Timer timer;

    private Image splashCompany;
    private Image splash;
    /**
     * Canvas size captured in the constructor. Once the intro is done, sizeChanged treats any
     * other size as unsupported and shows a warning.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Stays false until setIntroDone is called. While it is false, sizeChanged only reloads the
     * splash images.
     */
    private boolean introDone = false;
    /**
     * Set by activate and cleared by deactivate. sizeChanged returns at once while this is false.
     */
    private boolean active;
    
    /**
     * The repeating backlight task, or null when none is scheduled. startBacklight checks it so
     * that only one task is created.
     */
    private TimerTask lightTask;

    /**
     * Fonts stay null until loadResources runs, and buildMenu needs them loaded before it is
     * called.
     */
    public BarmanMidlet() {
        canvas = new MainCanvas();
        screenWidth = canvas.getWidth();
        screenHeight = canvas.getHeight();
        quitRequested = false;
        
        smallFont = null;
        largeFont = null;

        soundOn = true;
        level = 0;

        renderer = new RenderThread(canvas, canvas.getGraphics());
        timer = new Timer();
        session = new HighScores();
    }

    /**
     * Stops the backlight task, the game's tasks, rendering and finally the shared Timer. Once a
     * java.util.Timer is cancelled, nothing more can be scheduled on it.
     */
    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
    	if(lightTask != null)
    	{
    		lightTask.cancel();
    		lightTask = null;
        }
    	
    	if(currentMenu != null)
    	{
            currentMenu.stopTasks();
        }
        if(renderer != null)
        {
            renderer.pause();
        }
        if(timer != null)
        {
            timer.cancel();
        }
    }

    /**
     * The game's tasks stop and the main menu replaces whatever was showing, so play continues
     * only through the Resume item.
     */
    protected void pauseApp() {
        if(currentMenu != null)
        {
            currentMenu.stopTasks();
        }
        showMainMenu();
    }

    protected void startApp() {
        // Startup work runs on its own thread, so startApp returns without waiting for it.
        new GameStarter(this, this).start();
    }

    /**
     * Each menu item calls this when chosen. The action runs on a new thread, so the caller's
     * thread is not held while, for example, a screen is built.
     */
    public final void activateItem(LabelWidget item) {
        new MenuActionThread(this, item, this).start();
    }

    /**
     * Example with a 240x320 starting size: after the intro, a call with 320x240 shows
     * ResolutionWarningPainter and drops input; a later call with 240x320 takes the first branch
     * and shows the main menu again.
     */
    public final synchronized void sizeChanged(int w, int h) {
        if(!active) return;

        // The loader, the renderer and the menu learn the new size before any screen is chosen.
        ResourceLoader.setScreenSize(w, h);
        renderer.sizeChanged(w, h);

        if(mainMenu != null)
        {
            mainMenu.setSize(w, h);
        }

        // Before the intro ends, every size takes this branch, so no warning can appear during the
        // splash screens.
        if((w == screenWidth && h == screenHeight) || !introDone) {

            if(introDone) {
                showMainMenu();
            } else {
                try 
                {
                	splashCompany = Image.createImage(ResourceLoader.openResource("splashCompany.png"));
                	splash = Image.createImage(ResourceLoader.openResource("splash.png"));
                }
                catch(Exception e) {}
            }

            return;
        }

        // any other screen size replaces the current screen with a warning
        keyTarget = null;
        // With both targets null, no input reaches the screen hidden behind the warning.
        pointerTarget = null;

        // Stopping the game's tasks keeps the game from running behind the warning.
        if(currentMenu != null)
        {
            currentMenu.stopTasks();
        }

        renderer.clearItems();
        renderer.addItem(new ResolutionWarningPainter(this, w, h));
    }

    /**
     * Loads both fonts and the splash images, then passes the fonts to any About or high-score
     * screen that is already open. An image that fails to load leaves its field unchanged.
     */
    private synchronized void loadResources()
    {
    	smallFont = BitmapFont.load("arialbold");
		largeFont = BitmapFont.load("arialboldbig");
		
        try
        {
        	splashCompany = Image.createImage(ResourceLoader.openResource("splashCompany.png"));
        	splash = Image.createImage(ResourceLoader.openResource("splash.png"));
        }
        catch(Exception e) {}

        if(aboutScreen != null)
        {
            aboutScreen.setFont(smallFont);
            aboutScreen.setTitleFont(largeFont);
        }
        
        if(highScoreView != null)
        {
            highScoreView.setFont(smallFont);
            highScoreView.setTitleFont(largeFont);
        }
    }
    
    /**
     * Replaces every rendered item with the main menu and sends all input to it. mainMenu must
     * already have been built by buildMenu.
     */
    public final synchronized void showMainMenu() {
        renderer.clearItems();
        renderer.addItem(mainMenu);

        keyTarget = mainMenu;
        pointerTarget = mainMenu;
    }
    
    /**
     * Starts a ScoreSubmitThread and then removes the resume item right away, without waiting for
     * that thread to finish.
     */
    public final void verifyPurchase()
    {
        new ScoreSubmitThread(this).start();
        mainMenu.removeItem(resumeItem);
    }
    
    /**
     * Key events go to keyTarget and pointer events to pointerTarget.
     */
    public final void keyReleased(int keyCode, int gameAction) {
        if(keyTarget != null)
        {
            keyTarget.keyReleased(keyCode, gameAction);
        }
    }

    public final void keyPressed(int keyCode, int gameAction) {
        if(keyTarget != null)
        {
            keyTarget.keyPressed(keyCode, gameAction);
        }
    }

    public final void keyRepeated(int keyCode, int gameAction) {
        if(keyTarget != null)
        {
            keyTarget.keyRepeated(keyCode, gameAction);
        }
    }

    public final void pointerDragged(int x, int y) {
        if(pointerTarget != null)
        {
            pointerTarget.pointerDragged(x, y);
        }
    }

    public final void pointerPressed(int x, int y) {
        if(pointerTarget != null)
        {
            pointerTarget.pointerPressed(x, y);
        }
    }

    public final void pointerReleased(int x, int y) {
        if(pointerTarget != null)
        {
            pointerTarget.pointerReleased(x, y);
        }
    }
    
    /**
     * Drops the About and high-score screens, so the next time either is opened it is built fresh.
     * showMainMenu then sets both targets again.
     */
    public final void closeScreens() {
        keyTarget = null;
        pointerTarget = null;
        renderer.clearItems();
        aboutScreen = null;
        highScoreView = null;
        showMainMenu();
    }
    
    /**
     * Shows the high scores by running the same action as choosing the high-score menu item (id
     * 3).
     */
    public final synchronized void showHighScores() {
        activateItem(highScoreItem);
	}
    
    /**
     * The ScoreCheckThread it starts may end the application.
     */
    public final void checkUpgrade() {
        new ScoreCheckThread(this).start();
	}

    /**
     * While inactive, sizeChanged is ignored. The deactivation is also passed on to the game
     * screen.
     */
    public final synchronized void deactivate() {
        active = false;

        if(currentMenu != null)
        {
            currentMenu.deactivate();
        }
    }

    /**
     * Turns on full-screen mode and reruns sizeChanged with the current canvas size. The game is
     * reactivated only when the main menu is not among the rendered items, so a game left on the
     * menu stays stopped.
     */
    public final synchronized void activate() { 
        active = true;

        if(canvas != null)
        {
            canvas.setFullScreenMode(true);
        }
        // This call must come after active is set to true, because sizeChanged returns at once
        // while inactive.
        sizeChanged(canvas.getWidth(), canvas.getHeight());

        if(!renderer.getItems().contains(mainMenu)) {
            if(currentMenu != null)
            {
                currentMenu.activate();
            }
        }
    }

    public final void startBacklight()
    {
    	// At most one backlight task is ever scheduled; it runs at once and then every 4000 ms (2000 *
    	// 2).
    	if(lightTask == null)
    	{
    		lightTask = new BacklightTask(this);
    		timer.schedule(lightTask, 0, 2000 * 2);
    	}
    }
    
    /**
     * These package-level static accessors are how helper threads and tasks reach the MIDlet's
     * private fields.
     */
    static TimerTask getLightTask(BarmanMidlet midlet)
    {
    	return midlet.lightTask;
    }
    
    static boolean isQuitRequested(BarmanMidlet midlet)
    {
    	return midlet.quitRequested;
    }
    
    /**
     * Shuts down in order: Game.shutdown, then destroyApp(true), then notifyDestroyed. Exceptions
     * from the first two are swallowed, so notifyDestroyed is still reached.
     */
    static void exitApp(BarmanMidlet midlet)
    {
        try
        {
            Game.shutdown();
        }
        catch(Exception ex)
        { }

        try
        {
            midlet.destroyApp(true);
        }
        catch(MIDletStateChangeException ex)
        { }

        midlet.notifyDestroyed();
    }
    
    static void setQuitRequested(BarmanMidlet midlet, boolean on)
    {
    	midlet.quitRequested = true;
    }
    
    static int getScreenWidth(BarmanMidlet midlet)
    {
    	return midlet.screenWidth;
    }
    
    static int getScreenHeight(BarmanMidlet midlet)
    {
    	return midlet.screenHeight;
    }
    
    static RenderThread getRenderer(BarmanMidlet midlet)
    {
    	return midlet.renderer;
    }
    
    static MainCanvas getCanvas(BarmanMidlet midlet)
    {
    	return midlet.canvas;
    }
    
    static void initResources(BarmanMidlet midlet)
    {
    	midlet.loadResources();
    }
    
    static void setActive(BarmanMidlet midlet, boolean active)
    {
    	midlet.active = true;
    }
    
    static BitmapFont getSmallFont(BarmanMidlet midlet)
    {
    	return midlet.smallFont;
    }
    
    static BitmapFont getLargeFont(BarmanMidlet midlet)
    {
    	return midlet.largeFont;
    }
    
    static void setCurrentMenu(BarmanMidlet midlet, GameScreen screen)
    {
    	midlet.currentMenu = screen;
    }
    
    static GameScreen getCurrentMenu(BarmanMidlet midlet)
    {
    	return midlet.currentMenu;
    }
    
    static Timer getTimer(BarmanMidlet midlet)
    {
    	return midlet.timer;
    }
    
    static boolean isSoundOn(BarmanMidlet midlet)
    {
    	return midlet.soundOn;
    }
    
    static HighScores getSession(BarmanMidlet midlet)
    {
    	return midlet.session;
    }
    
    /**
     * Needs smallFont to be loaded first: it is used as the font of every item and for the item
     * height.
     */
    static void buildMenu(BarmanMidlet midlet)
    {
        // Ids 0 to 8 match the indexes of menuLabels and the cases in MenuActionThread.
        midlet.resumeItem = new LabelWidget(0, menuLabels[0]);
        midlet.newGameItem = new LabelWidget(1, menuLabels[1]);
        // The label starts with the current level's name, for example "Level: Easy" when level is
        // 0.
        midlet.levelItem = new LevelSelector(midlet, 2, menuLabels[2] +
            difficulties[midlet.level]);
        midlet.highScoreItem = new LabelWidget(3, menuLabels[3]);
        // The label names the state a tap will switch to: with soundOn true it reads "Turn Sound
        // Off".
        midlet.soundItem = new LabelWidget(4, menuLabels[4] + (midlet.soundOn ? " Off" : " On"));
        midlet.upgradeItem = new LabelWidget(5, menuLabels[5]);
        midlet.moreGamesItem = new LabelWidget(6, menuLabels[6]);
        midlet.aboutItem = new LabelWidget(7, menuLabels[7]);
        midlet.quitItem = new LabelWidget(8, menuLabels[8]);

        LabelWidget[] items = new LabelWidget[]
        {
            midlet.resumeItem,
            midlet.newGameItem,
            midlet.levelItem,
            midlet.highScoreItem,
            midlet.soundItem,
            midlet.upgradeItem,
            midlet.moreGamesItem,
            midlet.aboutItem,
            midlet.quitItem
        };

        Image selectedMiddle = null;
        Image selectedLeft = null;
        
        // If the first image throws, the second is not attempted, and both locals stay at whatever
        // was assigned before the exception.
        try
        {
            selectedMiddle = Image.createImage(ResourceLoader.openResource("menu_item_selected_mid.png"));
            selectedLeft = Image.createImage(ResourceLoader.openResource("menu_item_selected_left.png"));
        }
        catch(Exception e) {}

        for(int i = 0; i < items.length; i++) {
            items[i].setListener(midlet);
            items[i].setFont(midlet.smallFont);
            items[i].setAttached(new ImageBar(selectedLeft, selectedMiddle));
            items[i].resetJustify(0);
            items[i].resetVAnchor(2);
            items[i].resetAlign(1);
            items[i].resetHighlight(-1);
            items[i].setSelectedColor(-16777216);
            // Each item's height is the taller of the highlight image and one font line; for
            // example, a 20 px image and a 16 px font give 20.
            items[i].setSize(0, Math.max(selectedMiddle.getHeight(), midlet.smallFont.getHeight()));
        }

        midlet.mainMenu = new MenuList();
        midlet.mainMenu.setView(new FrameWidget());
        midlet.mainMenu.setPosition(0, 0);
        // The menu fills the canvas at its size when built, and sizeChanged resizes it later.
        midlet.mainMenu.setSize(midlet.canvas.getWidth(), midlet.canvas.getHeight());
        midlet.mainMenu.setItemGap(3);
        // the resume item is only inserted once a game has been started
        midlet.mainMenu.setItems(new LabelWidget[]{
            midlet.newGameItem,
            midlet.levelItem,
            midlet.highScoreItem,
            midlet.soundItem,
            midlet.upgradeItem,
            midlet.moreGamesItem,
            midlet.aboutItem,
            midlet.quitItem
        });
    }
    
    /**
     * Shows the company splash and schedules StartupTask on the shared timer to run once, 2000 ms
     * later.
     */
    static void startIntro(BarmanMidlet midlet)
    {
        midlet.renderer.addItem(new CompanySplashPainter(midlet));
        midlet.timer.schedule(new StartupTask(midlet), 2000);
    }
    
    static void setKeyTarget(BarmanMidlet midlet, KeyListener listener)
    {
    	midlet.keyTarget = listener;
    }
    
    static void setPointerTarget(BarmanMidlet midlet, PointerListener listener)
    {
    	midlet.pointerTarget = listener;
    }
    
    static MenuList getMainMenu(BarmanMidlet midlet)
    {
    	return midlet.mainMenu;
    }
    
    static LabelWidget getResumeItem(BarmanMidlet midlet)
    {
    	return midlet.resumeItem;
    }
    
    static void setHighScoreView(BarmanMidlet midlet, HighScoreView scoreView)
    {
    	midlet.highScoreView = scoreView;
    }
    
    static HighScoreView getHighScoreView(BarmanMidlet midlet)
    {
    	return midlet.highScoreView;
    }
    
    static void setSoundOn(BarmanMidlet midlet, boolean on)
    {
    	midlet.soundOn = on;
    }
    
    static LabelWidget getSoundItem(BarmanMidlet midlet)
    {
    	return midlet.soundItem;
    }
    
    static String[] getMenuLabels()
    {
    	return menuLabels;
    }
    
    static String getStoreUrl()
    {
    	return storeUrl;
    }
    
    static String getPublisherUrl()
    {
    	return publisherUrl;
    }
    
    static void setAboutScreen(BarmanMidlet midlet, AboutScreen screen)
    {
    	midlet.aboutScreen = screen;
    }
    
    static AboutScreen getAboutScreen(BarmanMidlet midlet)
    {
    	return midlet.aboutScreen;
    }
    
    static int getLevel(BarmanMidlet midlet)
    {
    	return midlet.level;
    }
    
    static void setLevel(BarmanMidlet midlet, int level)
    {
    	midlet.level = level;
    }
    
    static Image getSplashCompany(BarmanMidlet midlet)
    {
    	return midlet.splashCompany;
    }
    
    static Image getSplash(BarmanMidlet midlet)
    {
    	return midlet.splash;
    }
    
    static void setIntroDone(BarmanMidlet midlet, boolean done)
    {
    	midlet.introDone = true;
    }
}
