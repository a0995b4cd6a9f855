/*
 * Runs one play session of a bar game: a barman at the right edge of three to five horizontal
 * lanes throws glasses to customers, and empty glasses come back to him. The constructor loads
 * images, sounds and the level table, and resize must run before startGame, because lane and
 * barman geometry come from the screen size it stores. startGame resets score, lives and level,
 * builds the lanes and the render scene, and schedules the repeating game tasks on the shared
 * Timer; key and pointer handlers move the barman and throw only while the game is running and not
 * paused. A lost life goes through handleEvent and a finished level through finishLevel; both stop
 * the tasks and schedule a one-shot task that continues the game after a break. Tasks and painters
 * reach this state through the package-level static accessors and lock on the same object as the
 * synchronized methods.
 */
package com.dorridex.barman;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import unnamed.Activatable;
import unnamed.BitmapFont;
import unnamed.KeyListener;
import unnamed.LevelConfig;
import unnamed.Paintable;
import unnamed.Pair;
import unnamed.PointerListener;
import unnamed.RenderThread;
import unnamed.ResourceLoader;
import unnamed.Utils;

public final class GameScreen
implements Activatable, KeyListener, PointerListener
{
    // Sounds ----------------------------------------------------------------
    
    private Hashtable sounds;

    // Game timer tasks -------------------------------------------------------
    
    private TimerTask moveTask;
    /**
     * Repeating game tasks: moveTask runs every 36 ms, animateTask every 92 ms, spawnTask every
     * custsAddTimerRepeat ms and clockTask every 1000 ms after a 1 s delay. stopTasks cancels and
     * nulls each of them.
     */
    private TimerTask animateTask;
    private TimerTask spawnTask;
    private TimerTask clockTask;
    /**
     * One-shot task that ends the current break, such as the next-level setup, the win session or
     * the continuation after a lost life. It is kept here so stopTasks can cancel it.
     */
    private TimerTask tickTask;
    // The task that ends the break after a lost life or a finished level, when a pause cancelled it
    private TimerTask stoppedTask;
    
    // Scene the game is rendered into
    private RenderThread scene;

    //Players
    private AnimatedSprite barman;
    /**
     * Shared Timer from setTimer, also handed to the barman. java.util.Timer runs all its tasks on
     * one background thread, so the tasks do not overlap each other, but they can overlap the
     * input handlers, hence the synchronized methods.
     */
    private Timer timer;

    //Sprite Sizes
    private int barmanWidth;
    private int barmanHeight;

     //Settings
    private boolean soundOn;
    /**
     * Lanes per difficulty index: 0 gives 3 lanes, 1 gives 4 and 2 gives 5.
     */
    private static final int[] laneCounts = { 3, 4, 5 };
    /**
     * False during a break after a lost life or a finished level. It blocks the exit keys, and it
     * tells stopTasks to keep the break task so it can be resumed.
     */
    private boolean inputEnabled;
    private int difficulty;
    private int level;
    private int levelCount;

    //Screen Size
    int screenWidth;
    int screenHeight;

    //Fonts
    private BitmapFont smallFont;
    private BitmapFont largeFont;

    private int laneCount;
    /**
     * running is true from startGame or restart until gameOver. paused is true whenever the game
     * tasks are not scheduled, and it starts true so the first startTasks is accepted.
     */
    private boolean running;
    private boolean paused;
    private HighScores scoreReporter;

    private Image barFillImage;
    private Image barFillEndImage;
    private Image barFillFloorImage;
    private Image barFillBricksImage;
    private Image tapImage;
    private Image beerFullImage;
    private Image beerEmptyImage;
    private Image beerFullBreakImage;
    private Image beerEmptyBreakImage;
    /**
     * Five customer images, loaded from sprite1.png to sprite5.png.
     */
    private Image[] spriteImages;
    private Image hitImage;

    /**
     * Per-lane arrays with index 0 as the top lane; createLanes rebuilds all three together with
     * laneCount entries.
     */
    private BarPainter[] bars;
    private SpriteLayer[] beerLanes;
    private SpriteList[] customerLanes;
    
    /**
     * Lane index of the barman, from 0 at the top to laneCount - 1.
     */
    private int currentLane;
    private Random random;
    private int score;
    /**
     * Lives left; starts at 3, and handleEvent takes one per lost life.
     */
    private int beersLeft;

    private HudPanel statusBar;
    private Paintable backgroundPainter;
    private Paintable foregroundPainter;

    private BarmanMidlet midlet;
    //Level Configuration
    private int maxCustsInLane;
    private int maxCustsSpeed;
    private int minCustsSpeed;
    private int custsAddChance;
    private int surviveTime;
    private int custsAddTimerRepeat;

    private LevelConfig levelData;
    /**
     * Same object as this. Tasks synchronize on it through getSelf, so they share one lock with
     * the synchronized methods here.
     */
    private GameScreen self;

    public GameScreen(BitmapFont smallFontArg, BitmapFont largeFontArg)
    {
        this.self = this;
        running = false;
        paused = true;
        this.inputEnabled = true;
        // Seeded from the clock, so the random sequence differs from run to run.
        this.random = new Random(System.currentTimeMillis());
        this.score = 0;
        this.smallFont = smallFontArg;
        this.largeFont = largeFontArg;
        this.beersLeft = 3;
        this.difficulty = 0;
        
        
        // The default difficulty 0 gives 3 lanes. createLanes reads the difficulty again, so
        // setDifficulty takes effect at the next startGame.
        this.laneCount = laneCounts[this.difficulty];
        this.level = 1;
				
        Image barmanImage = null;
        this.spriteImages = new Image[5];
        try
        {
            barmanImage = Image.createImage(ResourceLoader.openResource("barman.png"));
            tapImage = Image.createImage(ResourceLoader.openResource("tap.png"));
            this.barFillImage = Image.createImage(ResourceLoader.openResource("barfill.png"));
            barFillEndImage = Image.createImage(ResourceLoader.openResource("barfillend.png"));
            this.barFillFloorImage = Image.createImage(ResourceLoader.openResource("barfillfloor.png"));
            this.barFillBricksImage = Image.createImage(ResourceLoader.openResource("barfillbricks.png"));
            this.beerFullImage = Image.createImage(ResourceLoader.openResource("beerfull.png"));
            this.beerEmptyImage = Image.createImage(ResourceLoader.openResource("beerempty.png"));
            // Empty glasses, whole and broken, are mirrored horizontally once at load time; full
            // glasses keep the file's orientation.
            beerEmptyImage = Image.createImage(beerEmptyImage, 0, 0, beerEmptyImage.getWidth(), beerEmptyImage.getHeight(), Sprite.TRANS_MIRROR);
            this.beerEmptyBreakImage = Image.createImage(ResourceLoader.openResource("beeremptybreak.png"));
            beerEmptyBreakImage = Image.createImage(beerEmptyBreakImage, 0, 0, beerEmptyBreakImage.getWidth(),	beerEmptyBreakImage.getHeight(), Sprite.TRANS_MIRROR);
            this.beerFullBreakImage = Image.createImage(ResourceLoader.openResource("beerfullbreak.png"));
            
            for (int i = 0; i < 5; i++)
            {
                this.spriteImages[i] = Image.createImage(ResourceLoader.openResource("sprite" + (i + 1) + ".png"));
            }
	
            this.hitImage = Image.createImage(ResourceLoader.openResource("hit.png"));
        }
        catch(IOException e)
        {
        }
        this.statusBar = new HudPanel(this);

        // Cast sprites
        {
            // The barman image holds three frames side by side, so a 96 px wide image gives 32 px
            // frames. This frame width is used for lane layout and hit boxes.
            this.barmanWidth = barmanImage.getWidth() / 3;
            this.barmanHeight = barmanImage.getHeight();
            this.barman = new AnimatedSprite(barmanImage, barmanWidth, barmanHeight);
            this.currentLane = 0;
        }

        // The level table is read from /levels.txt, with the "[Level]" section marker passed to
        // LevelConfig. levelCount limits how far finishLevel advances.
        this.levelData = new LevelConfig(this.getClass().getResourceAsStream("/levels.txt"), "[Level]");
        this.levelCount = levelData.getLevelCount();
        
        this.backgroundPainter = new HudPainter(this);
        this.foregroundPainter = new EmptyPainter(this);
        
        this.sounds = new Hashtable();
        Player tmpPlayer = null;

        try
        {
            // The MIME type comes from the file extension: a name ending in mp3 gives audio/mp3,
            // and any other name gives audio/wav.
            String type = "audio/";
            tmpPlayer = Manager.createPlayer(this.getClass()
            		.getResourceAsStream("/sounds/glass.mp3"),
                                             type
                                             + ("/sounds/glass.mp3"
                                                .endsWith("mp3") ? "mp3"
                                                                 : "wav"));
            // prefetch acquires the player's resources now, so a later start has less delay. Each
            // player is stored under its resource path, which is the key playSound looks up.
            tmpPlayer.prefetch();
            this.sounds.put("/sounds/glass.mp3", tmpPlayer);
            
            type = "audio/";
            tmpPlayer = Manager.createPlayer(this.getClass()
                    .getResourceAsStream("/sounds/punch2.mp3"),
                                             type
                                             + ("/sounds/punch2.mp3"
                                                .endsWith("mp3") ? "mp3"
                                                                 : "wav"));
            tmpPlayer.prefetch();
            this.sounds.put("/sounds/punch2.mp3", tmpPlayer);
           
            type = "audio/";
            Controllable soundPlayer = tmpPlayer = Manager.createPlayer(this
                    .getClass().getResourceAsStream("/sounds/swoosh1.mp3"),
                                                                        type
                                                                        + ("/sounds/swoosh1.mp3"
                                                                           .endsWith("mp3") ? "mp3"
                                                                                            : "wav"));
            tmpPlayer.prefetch();
            
            try
            {
                // The swoosh is set to level 50 on the 0 to 100 scale. Without a VolumeControl the
                // call throws, the exception is ignored, and the sound is still registered below.
                VolumeControl vc = (VolumeControl) soundPlayer
                        .getControl("VolumeControl");
                vc.setLevel(50);
            }
            catch(Exception e)
            {
                // not supported?
            }
            
            sounds.put("/sounds/swoosh1.mp3", soundPlayer);
                
            
            type = "audio/";
            tmpPlayer = Manager.createPlayer(this.getClass()
                    .getResourceAsStream("/sounds/success.mp3"),
                                             type
                                             + ("/sounds/success.mp3"
                                                .endsWith("mp3") ? "mp3"
                                                                 : "wav"));
            tmpPlayer.prefetch();
            this.sounds.put("/sounds/success.mp3", tmpPlayer);
        }
        catch(Exception e)
        {
        }
    }


    /**
     * Stores the screen size, loads the status bar images and lays the bar along the bottom of the
     * screen. It must run before startGame.
     */
    public final void resize(int width, int height)
    {
        this.screenWidth = width;
        this.screenHeight = height;
        
        try
        {
            statusBar.panelImage = Image.createImage(ResourceLoader.openResource("status_bar.png"));
            statusBar.soundOffIcon = Image.createImage(ResourceLoader.openResource("soundoff.png"));
            statusBar.soundOnIcon = Image.createImage(ResourceLoader.openResource("soundon.png"));
            statusBar.beerIcon = Image.createImage(ResourceLoader.openResource("heart.png"));
        }
        catch(IOException e)
        {
        }
        statusBar.setSize(this.screenWidth, statusBar.panelImage.getHeight());
        // The bar is placed using the full height, before the subtraction below: with a 320 px
        // screen and a 40 px bar it sits at y 280.
        statusBar.setPosition(0, this.screenHeight - statusBar.getHeight());

        // From here on, screenHeight is only the play area above the status bar; all lane geometry
        // and the win screen use this value.
        this.screenHeight -= statusBar.getHeight();
    }

    /**
     * Starts a new game from level 1. createLanes must run before rebuildScene, which adds the
     * lane objects to the scene.
     */
    public final void startGame()
    {
        this.barman.reset();
        // Clearing this keeps startTasks from resuming a break left over from the previous game.
        this.stoppedTask = null;
        this.inputEnabled = true;
        this.levelData.setLevel(1);
        this.level = 1;
        this.score = 0;
        this.beersLeft = 3;
        loadLevelConfig();
        createLanes();

        rebuildScene();
        startTasks();
        running = true;
    }

    /**
     * Resumes with the existing lanes, level, score and lives. It needs lanes and a scene already
     * built by startGame or recreateLanes.
     */
    public final void restart()
    {
        rebuildScene();
        startTasks();
        running = true;
    }

    /**
     * Places a full glass just left of the barman, resting on the bar of the current lane. With a
     * 300 px play area, 3 lanes, a 10 px bar fill and a 20 px glass, lane 1 gives y = 100 + 100 -
     * 10 - 10 = 180.
     */
    private void throwBeer()
    {
        Glass beer = new Glass(barman.getX()
                                             - beerFullImage.getWidth(), currentLane * screenHeight / laneCount + screenHeight / laneCount
                                             - barFillImage.getHeight() - beerFullImage.getHeight() / 2);
        // A negative velocity marks a glass going toward the customers: checkCollisions only tests
        // glasses with velocity below zero, while dispatchBeer gives returning empties +2.
        beer.setVelocity(-2);
        beerLanes[currentLane].add(beer);

        if (soundOn)
        {
           playSound("/sounds/swoosh1.mp3");
        }
    }

    /**
     * Empties the customers and glasses of every lane but keeps the lane objects.
     */
    private void resetLanes()
    {
        for(int i = 0; i < laneCount; ++i)
        {
            customerLanes[i].clear();
            beerLanes[i].clear();
        }
    }
    
    /**
     * Refills the scene in a fixed order: foreground, status bar, then bar, customers and glasses
     * for each lane, then the barman, and the background last. The lanes must already exist.
     */
    private void rebuildScene()
    {
        scene.clearItems();
        scene.addItem(foregroundPainter);
        scene.addItem(statusBar);
        
        for(int i = 0; i < laneCount; ++i)
        {
            scene.addItem(bars[i]);
            scene.addItem(customerLanes[i]);
            scene.addItem(beerLanes[i]);
        }
        
        scene.addItem(barman);
        scene.addItem(backgroundPainter);
    }
    
    private void createLanes()
    {
        // laneCount follows the difficulty at this moment, so the per-lane arrays, the barman
        // position and the bar layout all agree.
        laneCount = laneCounts[this.difficulty];
        bars = new BarPainter[laneCount];
        beerLanes = new SpriteLayer[laneCount];
        customerLanes = new SpriteList[laneCount];
        // The move to lane 0 uses the new laneCount, and it needs the screen size and tapImage
        // already set.
        this.moveBarmanToLane(0);

        for(int i = 0; i < laneCount; ++i)
        {
            bars[i] = new BarPainter(tapImage, barFillImage,
                    barFillEndImage, barFillFloorImage, barFillBricksImage);
            // Each bar gets an equal share of the play area: 300 px and 3 lanes give tops at 0,
            // 100 and 200. Its width is the screen width minus the barman and tap widths, and that
            // same sum is passed as padding.
            bars[i].setOrigin(0, (screenHeight / laneCount) * i);
            bars[i].setBarSize(screenWidth - barmanWidth - tapImage.getWidth(), screenHeight / laneCount);
            bars[i].setPadding(barmanWidth + tapImage.getWidth());
            bars[i].setLevel(barmanHeight);
            
            beerLanes[i] = new SpriteLayer(beerFullImage, beerEmptyImage,
                                           beerFullBreakImage, beerEmptyBreakImage);
            
            customerLanes[i] = new SpriteList();
            
        }
    }
    
    /**
     * Runs when a level ends. It stops play and disables input, so a pause during the 2 s break
     * keeps the break task for startTasks.
     */
    private synchronized void finishLevel()
    {
        this.stopTasks();
        this.inputEnabled = false;
        
        // If levels remain, the level advances, its parameters load and the level screen shows,
        // and after 2 s TickTask rebuilds the lanes. Otherwise the game is won: the score is
        // recorded, the lanes are emptied and the win screen shows before SessionTask runs.
        if(level < levelCount)
        {
            level++;
            loadLevelConfig();

            scene.addItem(new LevelPainter(this));
            // The task is stored in tickTask so stopTasks can cancel it or save it as stoppedTask.
            timer.schedule(tickTask = new TickTask(this), 2000);
        }
        else
        {
            scoreReporter.addScore(new Pair(String.valueOf(level),
                                            String.valueOf(score)));

            if(soundOn)
                playSound("/sounds/success.mp3");

            scene.clearItems();
            resetLanes();
            scene.addItem(new WinPainter(this));

            timer.schedule(tickTask = new SessionTask(this), 2000);
        }
    }

    /**
     * Reads the six parameters of the current level. Each must parse as a decimal int, or parseInt
     * throws NumberFormatException. CUSTS_ADD_TIMER_REPEAT must be positive, because startTasks
     * uses it as a Timer period.
     */
    private void loadLevelConfig()
    {
        levelData.setLevel(level);
        maxCustsInLane = Integer.parseInt(levelData.getString("MAX_CUSTS_IN_LANE"));
        maxCustsSpeed = Integer.parseInt(levelData.getString("MAX_CUSTS_SPEED"));
        minCustsSpeed = Integer.parseInt(levelData.getString("MIN_CUSTS_SPEED"));
        custsAddChance = Integer.parseInt(levelData.getString("CUSTS_ADD_CHANCE"));
        surviveTime = Integer.parseInt(levelData.getString("SURVIVE_TIME"));
        custsAddTimerRepeat = Integer.parseInt(levelData.getString("CUSTS_ADD_TIMER_REPEAT"));
        
    }
    
    /**
     * Plays a preloaded sound by its resource path. An unknown path, a closed player or a player
     * still playing is ignored, so a sound never restarts or overlaps itself, and player errors
     * are swallowed.
     */
    private void playSound(String location)
    {
        try
        {
            Player player = (Player)sounds.get(location);
            if(player == null)
            {
                return;
            }
            
            if (player.getState() == Player.CLOSED) { return; }
            if (player.getState() == Player.STARTED) { return; }

            player.start();
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Stops all tasks and empties the scene before the midlet shows the menu.
     */
    private synchronized void exitToMenu()
    {
        stopTasks();
        scene.clearItems();
        midlet.showMainMenu();
    }
    
    /**
     * Puts the barman at the right end of the lane, 5 px above the lane's bottom. With 300 px, 3
     * lanes and a 40 px barman, lane 1 gives y = 100 + 100 - 5 - 40 = 155.
     */
    private void moveBarmanToLane(int lane)
    {
        currentLane = lane;
        int laneHeight = screenHeight / laneCount;
        
        barman.setPosition (screenWidth - barmanWidth - tapImage.getWidth(), lane * screenHeight / laneCount + laneHeight - 5 - barmanHeight);
    }

     /**
      * Releasing fire sets the barman to state 1; pressing fire sets state 2 and throws.
      */
     public final void keyReleased(int keyCode, int gameAction)
     {
         if(!running || paused)
             return;
         
         if(gameAction == Canvas.FIRE)
            barman.setState(1);
        
     }

     public final void keyPressed(int keyCode, int gameAction)
    {
        boolean exit = false;

        // These key codes ask for an exit to the menu. They are checked before the running and
        // paused test, so they work while paused, but not during a break, when input is disabled.
        switch (keyCode)
        {
            case 9:
            case -6:
            case -202:
            case -21:
                exit = true;
            break;
        }
        if (exit && inputEnabled)
        {
            exitToMenu();
            return;
        }
        
        if(!running || paused)
            return;
        
        switch(gameAction)
        {
            case Canvas.FIRE:
                barman.setState(2);
                throwBeer();
                break;
            case Canvas.UP:
            {
                // Moves stop at the top and bottom lanes, and the barman is moved only when the
                // lane actually changes.
                int newLane = Math.max(currentLane - 1, 0);
                if(newLane != currentLane)
                    moveBarmanToLane(newLane);
            }
            break;
            case Canvas.DOWN:
            {
                int newLane = Math.min(currentLane + 1, laneCount - 1);
                if(newLane != currentLane)
                    moveBarmanToLane(newLane);
            }
            break;
        }
    }

    public final void keyRepeated(int keyCode, int gameAction)
    {
    }
    
    public final void pointerDragged(int x, int y)
    {
    }
    
    /**
     * The status bar sees every press, even while paused or stopped. After that, a press on the
     * barman sets state 1, and a press on a lane row moves the barman there.
     */
    public final synchronized void pointerPressed(int x, int y)
    {
        statusBar.pointerPressed(x, y);
        
        if(!running || paused)
            return;

        if (Utils.isInside(x, y, barman.getX(), barman.getY(), barmanWidth, barmanHeight))
        {
            barman.setState(1);
            return;
        }
        
        for(int i = 0; i < laneCount; ++i)
        {
            // A lane's hit area starts at its origin, spans the bar width plus the barman width,
            // and is as tall as the larger of the bar and barman heights, so the barman's own
            // strip also counts.
            if(Utils.isInside(x, y, bars[i].getOriginX(),
                              bars[i].getOriginY(),
                              bars[i].getBarWidth() + barmanWidth,
                              Math.max(bars[i].getBarHeight(),
                                       barmanHeight)))
            {
                moveBarmanToLane(i);
                return;
            }
        }
    }

    /**
     * A release on the barman after a press on it (state 1) throws a glass; any other release sets
     * state 0.
     */
    public final synchronized void pointerReleased(int x, int y)
    {
        if(!running || paused)
            return;

        if (Utils.isInside(x, y, barman.getX(), barman.getY(), barmanWidth, barmanHeight))
        {
            if (barman.getState() == 1)
            {
                this.barman.setState(2);
                throwBeer();
                return;
            }
            
            this.barman.setState(0);
        }
        else
            this.barman.setState(0);
    }

    /**
     * Stops all tasks; activate restarts them only for a game that is running.
     */
    public final synchronized void deactivate()
    {
        stopTasks();
    }

    public final synchronized void activate()
    {
        if(running)
            startTasks();
    }

    public final void setSoundEnabled(boolean on)
    {
        this.soundOn = on;
    }

    public final void setDifficulty(int difficulty)
    {
        this.difficulty = difficulty;
    }

    public final void setScene(RenderThread scene)
    {
        this.scene = scene;
    }

    public final void setTimer(Timer timer)
    {
        this.timer = timer;
        this.barman.setTimer(this.timer);
    }

    /**
     * Cancels every task, clears every task reference and marks the game paused. A task cancelled
     * here never runs again.
     */
    public final synchronized void stopTasks()
    {
        if(moveTask != null)
            moveTask.cancel();
        moveTask = null;
        
        if(animateTask != null)
            animateTask.cancel();
        animateTask = null;
        
        if(spawnTask != null)
            spawnTask.cancel();
        spawnTask = null;
        
        if(clockTask != null)
            clockTask.cancel();
        clockTask = null;
        
        if(tickTask != null)
            tickTask.cancel();
        // Input is off only during the break, so a pause then keeps its task for startTasks.
        if(tickTask != null && !inputEnabled)
            stoppedTask = tickTask;
        tickTask = null;
        
        paused = true;
    }

    public final synchronized void startTasks()
    {
        // Guards against scheduling a second set of tasks while one set is already running.
        if(!paused)
            return;
        
        // A break that a pause cut short ends first, as it would have, 2 s after the resume.
        if(stoppedTask != null)
        {
            final TimerTask task = stoppedTask;
            stoppedTask = null;
            // A cancelled TimerTask cannot be scheduled again, so the saved break task is wrapped
            // in a new one. paused stays true, so the break task's own call to startTasks, as in
            // TickTask, passes the guard.
            timer.schedule(tickTask = new TimerTask() { public void run() { task.run(); } }, 2000);
            return;
        }
        
        moveTask = new ItemBoundsTask(this, null);
        animateTask = new SpriteUpdateTask(this, null);
        spawnTask = new ItemSpawner(this, null);

        // Movement runs every 36 ms, animation every 92 ms and spawning at the level's period; the
        // countdown first fires after 1 s.
        timer.schedule(moveTask, 0, 36);
        timer.schedule(animateTask, 0, 92);
        timer.schedule(spawnTask, 0, custsAddTimerRepeat );

        clockTask = new CountdownTask(this);
        timer.schedule(clockTask, 1000, 1000);
        
        paused = false;
    }

    // Costs one life, stops the game tasks, shows the outcome of the event
    // and schedules the task that continues the game.
    private synchronized void handleEvent(int type, Object arg)
    {
        // Input goes off first. Exit keys are then ignored for the whole break, and any later
        // stopTasks before the break ends saves the continuation task.
        this.inputEnabled = false;
        beersLeft--;
        stopTasks();
        
        // Type 0 starts a falling-glass animation every 20 ms. Type 1 marks the glass broken and
        // plays the glass sound. Type 2 replaces the scene with the hit screen and plays the punch
        // sound.
        switch(type)
        {
            case 0:
            {
                timer.schedule(new GlassFallTask(this, arg), 0, 20);
            }    
            break;
            case 1:
                Glass beer = (Glass)arg;
                if(soundOn)
                    playSound("/sounds/glass.mp3");
                
                beer.broken = true;
                break;
            case 2:
                scene.clearItems();
                
                scene.addItem(new HitPainter(this));
                
                if(soundOn)
                    playSound("/sounds/punch2.mp3");
                break;
        }
        
        // GameUpdateTask runs 3 s later. It is kept in tickTask so a pause can cancel and save it.
        timer.schedule(tickTask = new GameUpdateTask(this), 3000);
    }
    
    /**
     * Sends an empty glass back from the given customer, in the lane that holds that customer.
     * Nothing happens if no lane contains the customer or if the game is not running.
     */
    public final synchronized void dispatchBeer(Customer customer)
    {
        if (!running)
            return;
        
        for(int i = 0; i < bars.length; ++i)
        {
            if(customerLanes[i].contains(customer))
            {
                // The glass starts at the customer's right edge minus the empty glass width, at
                // the same height as glasses thrown in that lane, and moves with velocity +2.
                Glass beer = new Glass(customer.getX() +
                        customer.getWidth() - beerEmptyImage.getWidth(),
                                               i * screenHeight / laneCount
                        + screenHeight / laneCount
                        - barFillImage.getHeight() - beerFullImage.getHeight() / 2);

                beer.setVelocity(2);
                beerLanes[i].add(beer);
                break;

            }
        }
        
    }
    
    public final void setResultListener(HighScores scoreReporter)
    {
        this.scoreReporter = scoreReporter;
    }

    public final void setMidlet(BarmanMidlet midlet)
    {
        this.midlet = midlet;
    }

    public final int getScore()
    {
        return score;
    }

    public final int getLevel()
    {
        return level;
    }

    public final int getLevelCount()
    {
        return levelCount;
    }

    // Removes every beer moving towards the customers that hits a customer of the lane
    void checkCollisions(int lane)
    {
        // Locks the customers before the glasses; other code that takes both locks must use the
        // same order to avoid deadlock.
        SpriteLayer beers = beerLanes[lane];
        SpriteList laneCustomers = customerLanes[lane];
        synchronized (laneCustomers)
        {
            synchronized (beers)
            {
                for (int i = 0; i < laneCustomers.size(); i++)
                {
                    for (int j = 0; j < beers.getCount(); j++)
                    {
                        Glass beer = beers.get(j);
                        Customer customer = laneCustomers.get(i);
                        // Rectangle test: MicroEmulator 2.0.4's pixel-level test throws for frames other than 0.
                        if (beer.getVelocity() < 0 && customer.isIdle()
                                && customer.collidesWith(beerFullImage, beer.x, beer.y, false))
                        {
                            SpriteLayer laneBeers = beerLanes[lane];
                            synchronized (laneBeers)
                            {
                                laneBeers.remove(beer);
                                customer.serve();
                            }
                        }
                    }
                }
            }
        }
    }

    // Formats seconds as mm:ss
    static String formatTime(int seconds)
    {
        // Both parts are floored at 0, so negative input gives 00:00. 125 gives 02:05, and 6000
        // gives 100:00 because minutes are not capped.
        int secs = Math.max(seconds % 60, 0);
        String secText = secs < 10 ? "0" + secs : "" + secs;
        int mins = Math.max(0, seconds / 60);
        String minText = mins < 10 ? "0" + mins : "" + mins;
        return minText + ":" + secText;
    }

    /**
     * Ends the session: input is re-enabled, running ends, the score is recorded, the scene and
     * lanes are emptied, and the menu is shown.
     */
    void gameOver()
    {
        inputEnabled = true;
        running = false;
        midlet.verifyPurchase();
        scoreReporter.addScore(new Pair(String.valueOf(level),
                                        String.valueOf(score)));
        scene.clearItems();
        resetLanes();
        exitToMenu();
    }

    GameScreen getSelf()
    {
        return self;
    }

    /**
     * Rebuilds the lane objects for the current difficulty; TickTask calls it between levels.
     */
    void recreateLanes()
    {
        createLanes();
    }

    AnimatedSprite getBarman()
    {
        return barman;
    }

    void setInputEnabledOf(boolean enabled)
    {
        inputEnabled = true;
    }

    int getLevelOf()
    {
        return level;
    }

    BarmanMidlet getMidletOf()
    {
        return midlet;
    }

    void clearHitTask(TimerTask task)
    {
        tickTask = null;
    }

    void rebuildSceneOf()
    {
        rebuildScene();
    }

    /**
     * These static accessors give the game's tasks and painters access to private state. They read
     * and write the fields directly, without locking.
     */
    static BitmapFont getSmallFont(GameScreen game)
    {
        return game.smallFont;
    }

    static BitmapFont getLargeFont(GameScreen game)
    {
        return game.largeFont;
    }

    static int getBeersLeft(GameScreen game)
    {
        return game.beersLeft;
    }

    static boolean isSoundOn(GameScreen game)
    {
        return game.soundOn;
    }

    static boolean isInputEnabled(GameScreen game)
    {
        return game.inputEnabled;
    }

    static boolean isPaused(GameScreen game)
    {
        return game.paused;
    }

    static void triggerExit(GameScreen game)
    {
        game.exitToMenu();
    }

    static int getSurviveTime(GameScreen game)
    {
        return game.surviveTime;
    }

    /**
     * Overwrites the value loaded by loadLevelConfig until the next level loads it again.
     */
    static void setSurviveTime(GameScreen game, int surviveTime)
    {
        game.surviveTime = surviveTime;
    }

    static void finishLevelOf(GameScreen game)
    {
        game.finishLevel();
    }

    static int getLaneCount(GameScreen game)
    {
        return game.laneCount;
    }

    static SpriteLayer[] getBeers(GameScreen game)
    {
        return game.beerLanes;
    }

    static BarPainter[] getBars(GameScreen game)
    {
        return game.bars;
    }

    static SpriteList[] getCustomerLanes(GameScreen game)
    {
        return game.customerLanes;
    }

    static int getCurrentLane(GameScreen game)
    {
        return game.currentLane;
    }

    /**
     * Both post methods route to handleEvent, where the type selects the outcome and a life is
     * lost.
     */
    static void postBeerEvent(GameScreen game, int type, Glass beer)
    {
        game.handleEvent(type, beer);
    }

    static void postCustomerEvent(GameScreen game, int type, Customer customer)
    {
        game.handleEvent(type, customer);
    }

    static void setScore(GameScreen game, int score)
    {
        game.score = score;
    }

    static Random getRandom(GameScreen game)
    {
        return game.random;
    }

    static int getMaxCustsInLane(GameScreen game)
    {
        return game.maxCustsInLane;
    }

    static int getCustsAddChance(GameScreen game)
    {
        return game.custsAddChance;
    }

    static int getMinCustsSpeed(GameScreen game)
    {
        return game.minCustsSpeed;
    }

    static int getMaxCustsSpeed(GameScreen game)
    {
        return game.maxCustsSpeed;
    }

    static Image[] getSpriteImages(GameScreen game)
    {
        return game.spriteImages;
    }

    static Image getBarFillImage(GameScreen game)
    {
        return game.barFillImage;
    }

    static Image getBeerEmptyImage(GameScreen game)
    {
        return game.beerEmptyImage;
    }

    static Image getHitImage(GameScreen game)
    {
        return game.hitImage;
    }

    static Timer getTimer(GameScreen game)
    {
        return game.timer;
    }

    static void playSoundOf(GameScreen game, String location)
    {
        game.playSound(location);
    }

    static void resetLanesOf(GameScreen game)
    {
        game.resetLanes();
    }

    static RenderThread getSceneOf(GameScreen game)
    {
        return game.scene;
    }
}
