/*
 * Runs a lane-based bar game for a MIDP canvas and routes input, timers and sound through one
 * object. The constructor loads images and sounds, setSize fixes the play area, and start loads
 * the level, builds the lanes, fills the stage and starts repeating timer tasks. Separate timer
 * task classes call back through the static accessors to move patrons and bottles, spawn patrons,
 * count seconds and trigger hits. Mode 0 is bar play and mode 1 is a coin-catching minigame, and
 * the two modes start and stop different task sets. Transitions such as a lost life, the next
 * level or the bonus round run as one-shot tasks held in pendingTask, and pause keeps such a task
 * so that resume can run it.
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

import unnamed.BitmapFont;
import unnamed.KeyListener;
import unnamed.LevelConfig;
import unnamed.Pair;
import unnamed.Pausable;
import unnamed.PointerListener;
import unnamed.ResourceLoader;
import unnamed.Stage;
import unnamed.Util;
import unnamed.Widget;

public final class GameEngine implements Pausable, KeyListener, PointerListener {
        
    /**
     * Starts paused and not running; no timer tasks exist until setTimer, setSize and start have
     * been called in that order.
     */
    public GameEngine(BitmapFont font, BitmapFont bonusFont) {
        running = false;
        paused = true;
        softKeyEnabled = true;
        random = new Random(System.currentTimeMillis());
        score = 0;
        this.mainFont = font;
        this.bonusFont = bonusFont;
        lives = 3;
        level = 1;
        minigameDuration = 30;
        minigameColumns = 5;
        Image img = null;
        spriteFrames = new Image[5];
        try {
            // The barman strip is loaded into a local, because only the MoverSprite built below
            // keeps it.
            img = Image.createImage(ResourceLoader.openResource("barman.png"));
            tapImage = Image.createImage(ResourceLoader.openResource("tap.png"));
            barFillImage = Image.createImage(ResourceLoader.openResource("barfill.png"));
            barFillEndImage = Image.createImage(ResourceLoader.openResource("barfillend.png"));
            barFillFloorImage = Image.createImage(ResourceLoader.openResource("barfillfloor.png"));
            barFillBricksImage = Image.createImage(ResourceLoader.openResource("barfillbricks.png"));
           
            coinsImage = Image.createImage(ResourceLoader.openResource("coins.png"));
            billImage = Image.createImage(ResourceLoader.openResource("bill.png"));
            beerFillStepsImage = Image.createImage(ResourceLoader.openResource("beerfillsteps.png"));
            
            beerFullImage = Image.createImage(ResourceLoader.openResource("beerfull.png"));
            beerEmptyImage = Image.createImage(ResourceLoader.openResource("beerempty.png"));
            // The empty glass is mirrored once at load time, so drawing it needs no transform.
            beerEmptyImage = Image.createImage(beerEmptyImage, 0, 0, beerEmptyImage.getWidth(), beerEmptyImage.getHeight(), Sprite.TRANS_MIRROR);
            beerEmptyBreakImage = Image.createImage(ResourceLoader.openResource("beeremptybreak.png"));
            // The breaking empty glass is mirrored for the same reason, while the full glass and
            // its break image keep their orientation.
            beerEmptyBreakImage = Image.createImage(beerEmptyBreakImage, 0, 0, beerEmptyBreakImage.getWidth(), beerEmptyBreakImage.getHeight(), Sprite.TRANS_MIRROR);
            beerFullBreakImage = Image.createImage(ResourceLoader.openResource("beerfullbreak.png"));
     
            // Loads sprite1.png to sprite5.png into spriteFrames[0] to spriteFrames[4].
            for(int i = 0 ; i < 5 ; ++i) {
                spriteFrames[i] = Image.createImage(ResourceLoader.openResource("sprite" + (i + 1) + ".png"));                
            }
            
            glassImage = Image.createImage(ResourceLoader.openResource("minigame1_glass.png"));
            coinImage = Image.createImage(ResourceLoader.openResource("minigame1_coin.png"));
        } catch (IOException _ex) {
        }
        
        menuBar = new MenuBar(this);
           
        // The barman image is read as a strip of six equal frames, so a 240-pixel-wide strip gives
        // 40-pixel frames.
        frameWidth = img.getWidth() / 6;
        frameHeight = img.getHeight();

        barman = new MoverSprite(img, frameWidth, frameHeight);
        barman.setGame(this);

        // glassColumn and the CoinMinigame serve mode 1 only, but they are built here once and
        // reused for every bonus round.
        glassColumn = new ColumnSprite(glassImage);
        lane = 0;

        // The level file is read once; levelCount caps the level number that nextLevelOrEnd can
        // reach.
        levelConfig = new LevelConfig(getClass().getResourceAsStream("/levels.txt"), "[Level]");      
        levelCount = levelConfig.getLevelCount();
        hudOverlay = new HudOverlay(this);
        backgroundOverlay = new BackgroundOverlay(this);
        minigameScreen = new MinigameScreen(this);
        minigame = new CoinMinigame(coinImage);
        // Keyed by resource path; playSound and playSoundOnce look players up by the same strings.
        sounds = new Hashtable();
        Controllable controllable;
        String soundName;
        try {
            soundName = "/sounds/coinglass.mp3";
            // Every name here ends in mp3, so the content type always resolves to audio/mp3.
            Player p = Manager.createPlayer(getClass().getResourceAsStream(soundName), "audio/" + (soundName.endsWith("mp3") ? "mp3" : "x-wav"));
            controllable = p;
            // Prefetching at load time avoids that delay at the first playback.
            p.prefetch();

            try {
                // A player without a VolumeControl returns null or throws; the inner catch absorbs
                // either, and that player keeps its default volume.
                VolumeControl vc = (VolumeControl) controllable.getControl("VolumeControl");
                vc.setLevel(50);
            } catch (Exception e) {
                 
            }
            
            sounds.put("/sounds/coinglass.mp3", controllable);
            
            soundName = "/sounds/cointable.mp3";
            p = Manager.createPlayer(getClass().getResourceAsStream(soundName), "audio/" + (soundName.endsWith("mp3") ? "mp3" : "x-wav"));
            controllable = p;
            p.prefetch();

            try {
                VolumeControl vc = (VolumeControl) controllable.getControl("VolumeControl");
                vc.setLevel(50);
            } catch (Exception e) {
                 
            }
            
            sounds.put("/sounds/cointable.mp3", controllable);

            soundName = "/sounds/glass.mp3";
            p = Manager.createPlayer(getClass().getResourceAsStream(soundName), "audio/" + (soundName.endsWith("mp3") ? "mp3" : "wav"));
            controllable = p;
            p.prefetch();

            try {
                VolumeControl vc = (VolumeControl) controllable.getControl("VolumeControl");
                vc.setLevel(50);
            } catch (Exception e) {
                 
            }
            
            sounds.put("/sounds/glass.mp3", controllable);

            soundName = "/sounds/punch2.mp3";
            p = Manager.createPlayer(getClass().getResourceAsStream(soundName), "audio/" + (soundName.endsWith("mp3") ? "mp3" : "wav"));
            controllable = p;
            p.prefetch();

            try {
                VolumeControl vc = (VolumeControl) controllable.getControl("VolumeControl");
                vc.setLevel(50);
            } catch (Exception e) {
                 
            }
            
            sounds.put("/sounds/punch2.mp3", controllable);

            soundName = "/sounds/swoosh1.mp3";
            p = Manager.createPlayer(getClass().getResourceAsStream(soundName), "audio/" + (soundName.endsWith("mp3") ? "mp3" : "wav"));
            controllable = p;
            p.prefetch();

            try {
                VolumeControl vc = (VolumeControl) controllable.getControl("VolumeControl");
                vc.setLevel(50);
            } catch (Exception e) {
                 
            }
            
            sounds.put("/sounds/swoosh1.mp3", controllable);

            soundName = "/sounds/success.mp3";
            p = Manager.createPlayer(getClass().getResourceAsStream(soundName), "audio/" + (soundName.endsWith("mp3") ? "mp3" : "wav"));
            controllable = p;
            p.prefetch();

            try {
                VolumeControl vc = (VolumeControl) controllable.getControl("VolumeControl");
                vc.setLevel(50);
            } catch (Exception e) {
                 
            }
            
            sounds.put("/sounds/success.mp3", controllable);
           
            soundName = "/sounds/bg.mid";

            Player midiPlayer = Manager.createPlayer(getClass().getResourceAsStream(soundName), "audio/midi");
            midiPlayer.prefetch();
            // A loop count of -1 makes MMAPI repeat the background music without end.
            midiPlayer.setLoopCount(-1);
                    
            try {
                VolumeControl vc = (VolumeControl) midiPlayer.getControl("VolumeControl");
                vc.setLevel(50);
            } catch (Exception e) {
                 
            }
           
            sounds.put("/sounds/bg.mid", midiPlayer);
            
        } catch (Exception e) {
            System.out.println(e);
        }
    }
  
    /**
     * The status-bar images load here because the bar's size and position depend on the screen
     * size.
     */
    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        MenuBar statusBar = menuBar;
        try {
            statusBar.backgroundImage = Image.createImage(ResourceLoader.openResource("status_bar.png"));
            statusBar.soundOffIcon = Image.createImage(ResourceLoader.openResource("soundoff.png"));
            statusBar.soundOnIcon = Image.createImage(ResourceLoader.openResource("soundon.png"));
            statusBar.coinIcon = Image.createImage(ResourceLoader.openResource("heart.png"));
        } catch (IOException _ex) {
        }
        // The menu bar spans the full width and takes the height of its background image.
        menuBar.setSize(this.width, menuBar.backgroundImage.getHeight());
        menuBar.setPosition(0, this.height - menuBar.getHeight());
        // From here on height is the play area above the bar; for a 320-pixel screen and a
        // 20-pixel bar, the bar sits at y 300 and the lanes share 300 pixels.
        this.height -= menuBar.getHeight();
        // The barman's walk stops one tap width short of the right edge.
        barman.setLimit(this.width - tapImage.getWidth());
    }
    
    /**
     * Order matters: loadLevelConfig sets laneCount before buildLanes sizes the arrays,
     * populateStage needs those arrays, and startTasks needs both.
     */
    public final void start() {
        mode = 0;
        // With reset true, the music is stopped and rewound, so each new game starts it from the
        // beginning.
        playSoundOnce("/sounds/bg.mid", true);
        barman.reset();
        levelConfig.setLevel(1);
        level = 1;
        coinStreak = 0;
        score = 0;
        lives = 3;
        // A clear pausedTask makes startTasks schedule normal play instead of replaying an old
        // transition.
        pausedTask = null;
        loadLevelConfig();
        buildLanes();
        populateStage();
        startTasks();
        running = true;
    }
    
    /**
     * Reuses the existing lanes and mode. Only the stage contents and timers are rebuilt; a
     * transition cut short by a pause rebuilds the stage itself when it runs.
     */
    public final void resume() {       
        if(pausedTask == null) populateStage();
        startTasks();
        running = true;
    }
   
    public final synchronized void pause() {
        // A transition that has not run yet is kept, so that resuming runs it.
        if(pendingTask != null && pendingTask.cancel()) pausedTask = pendingTask;
        // stopTasks also cancels and clears pendingTask, so the transition has to be saved before
        // this call.
        stopTasks();
    }
    
    // Resume all timed tasks if the game is currently marked as running.
    public final synchronized void resumeTasks() {
        if(running) startTasks();
    }
    
    /**
     * Empties the lane contents but keeps the arrays, so it assumes buildLanes has already run for
     * the current laneCount.
     */
    private void clearLanes() {
        for(int i = 0 ; i < laneCount ; ++i) {
            lanes[i].clear();
            bottleLists[i].clear();
            coinLayers[i].clear();
        }        
    }
    
    private void populateStage() {
        // The stage is cleared first, so calling this again never adds a widget twice.
        stage.clear();
        
        // Any mode other than 0 or 1 leaves the stage empty.
        switch(this.mode) {
            case 0:
                stage.add(backgroundOverlay);
                // For each lane, the rail, the patrons, the bottles and the coins are added
                // together.
                for(int i = 0 ; i < laneCount ; ++i) {
                    stage.add(railPainters[i]);
                    stage.add(lanes[i]);
                    stage.add(bottleLists[i]);
                    stage.add(coinLayers[i]);
                }
                stage.add(barman);
                stage.add(menuBar);
                stage.add(hudOverlay);
            break;
            case 1:
                stage.add(minigameScreen);
                stage.add(glassColumn);
                stage.add(minigame);
                stage.add(menuBar);
                stage.add(hudOverlay);
            break;
        }
    }
    
    /**
     * Builds fresh lane arrays, so every lane object from the previous level is dropped.
     */
    private synchronized void buildLanes() {
        // Other classes read this flag and clear it through isLayoutReady and clearLayoutReady.
        layoutReady = true;
        railPainters = new BarRailPainter[laneCount];
        bottleLists = new ItemList[laneCount];
        coinLayers = new ItemLayer[laneCount];
        lanes = new Lane[laneCount];
        for(int i = 0 ; i < laneCount ; ++i) {
            railPainters[i] = new BarRailPainter(tapImage, barFillImage, barFillEndImage, barFillFloorImage, barFillBricksImage);
            // Each lane gets an equal horizontal band; with height 300 and 4 lanes the bands are
            // 75 pixels tall and start at y 0, 75, 150 and 225.
            railPainters[i].setOrigin(0, height / laneCount * i);
            // The rail stops where the barman's frame and the tap begin on the right.
            railPainters[i].setSize(width - frameWidth - tapImage.getWidth(), height / laneCount);
            railPainters[i].setRightPadding(frameWidth + tapImage.getWidth());
            railPainters[i].setKnobOffset(frameHeight);
            bottleLists[i] = new ItemList(beerFullImage, beerEmptyImage, beerFullBreakImage, beerEmptyBreakImage);
            coinLayers[i] = new ItemLayer(coinsImage, billImage);
            // Coin layers get the shared timer here, so setTimer must be called before start.
            coinLayers[i].setTimer(timer);
            lanes[i] = new Lane();
        }
        // The barman stands with his feet on the bottom of the band; for lane 0 with 75-pixel
        // bands and a 40-pixel frame, y is 0 + 75 - 40 = 35.
        barman.setPosition(width - frameWidth - tapImage.getWidth(), lane * height / laneCount + height / laneCount - frameHeight);
        // Records the position used as the barman's start point.
        barman.setStart(barman.getX(), barman.getY());
        // Puts the barman on the top lane; before running is set, the collision check inside does
        // nothing.
        moveBarmanTo(0);
    }
   
    /**
     * Cancels the tasks owned by patrons, coin layers and the barman, which stopTasks does not
     * reach.
     */
    private synchronized void cancelAllTasks() {
        for(int i = 0 ; i < laneCount ; ++i) {
            for(int j = 0 ; j < lanes[i].size() ; ++j) {
                lanes[i].patronAt(j).cancelTask();
            }
            coinLayers[i].cancelTasks();
        }
        barman.clearTasks();
    }
    
    private synchronized void beginLevel() {
        stopTasks();
        // Turning the soft key off blocks the exit keys in keyReleased until a task turns it back
        // on.
        softKeyEnabled = false;     
        stage.add(new RoundStartOverlay(this));
        // Stored in pendingTask so that pause can keep it and resume can run it.
        timer.schedule(pendingTask = new RoundStartTask(this), 2000L);
    }
    
    private synchronized void nextLevelOrEnd() {
        stopTasks();
        cancelAllTasks();
        softKeyEnabled = false;

        // For example, with 5 levels, levels 1 to 4 advance and finishing level 5 shows the win
        // screen.
        if (level < levelCount) {
            level++;
            // The new level's settings load before RestartTask runs, so a lane count that differs
            // applies when the lanes are rebuilt.
            loadLevelConfig();
            stage.add(new LevelIntroOverlay(this));
            timer.schedule(pendingTask = new RestartTask(this), 2000L);
        } else {
            // The high-score entry pairs the reached level with the score, both as strings.
            highScores.addScore(new Pair(String.valueOf(level), String.valueOf(score)));
            if(soundEffectsOn)playSound("/sounds/success.mp3");
            stage.clear();
            clearLanes();
            stage.add(new WinScreen(this));
            timer.schedule(pendingTask = new GameOverTask(this), 2000L);
        }
    }
  
    /**
     * All eight keys must exist for the current level and hold integers; a missing key makes
     * Integer.parseInt throw NumberFormatException.
     */
    private void loadLevelConfig() {
        levelConfig.setLevel(level);
        maxCustsInLane = Integer.parseInt(levelConfig.getProperty("MAX_CUSTS_IN_LANE"));
        maxCustSpeed = Integer.parseInt(levelConfig.getProperty("MAX_CUSTS_SPEED"));
        minCustSpeed = Integer.parseInt(levelConfig.getProperty("MIN_CUSTS_SPEED"));
        custAddChance = Integer.parseInt(levelConfig.getProperty("CUSTS_ADD_CHANCE"));
        surviveTime = Integer.parseInt(levelConfig.getProperty("SURVIVE_TIME"));
        // Used as the spawn task's period in milliseconds, so it must be positive for
        // Timer.schedule to accept it.
        custAddRepeat = Integer.parseInt(levelConfig.getProperty("CUSTS_ADD_TIMER_REPEAT"));
        laneCount = Integer.parseInt(levelConfig.getProperty("LANES_NUM"));
        tipChance = Integer.parseInt(levelConfig.getProperty("TIP_CHANCE"));
    }

    private synchronized void moveBarmanTo(int laneIndex) {
        // The lane is set before the collision check, because checkItemCollisions reads this.lane.
        this.lane = laneIndex;
        barman.setPosition(barman.getX(), lane * height / laneCount + height / laneCount - frameHeight);
        // Stepping onto a lane picks up any coin or bill already under the barman.
        checkItemCollisions(barman);
    }
    
    private void throwBottle() {
        // The bottle starts just left of the barman, resting half its height above the bar surface
        // of the current lane.
        Bottle b = new Bottle(barman.getX() - beerFullImage.getWidth(), lane * height / laneCount + height / laneCount - barFillImage.getHeight() - beerFullImage.getHeight() / 2);
        // A negative velocity moves the bottle left toward the patrons; checkServes serves only
        // bottles that move this way.
        b.setVelocity(-2);
        bottleLists[lane].add(b);
        if(soundEffectsOn)this.playSound("/sounds/swoosh1.mp3");
    }
    
    /**
     * Does nothing for an unknown, closed or already playing player, so an effect that is still
     * sounding is not restarted.
     */
    private void playSound(String resource) {
        Player player = (Player)sounds.get(resource);

        try {
            if(player == null) return;

            if(player.getState() == Player.CLOSED) {
                return;
            }

            if(player.getState() == Player.STARTED) {
                return;
            }

            player.start();
        } catch (Exception _ex) {
        }
    }
    
    /**
     * Stops the player; with reset true it also rewinds to the start, and with reset false the
     * next start continues where playback stopped.
     */
    private void playSoundOnce(String resource, boolean reset) {
        Player player = (Player)sounds.get(resource);
        if(player != null && player.getState() != Player.CLOSED) {
            try {
                player.stop();
            } catch (Exception _ex) {
            }
            try {
                if(!reset) {
                    // The return inside the try still leaves the method at once; no rewind takes
                    // place.
                    return;
                }
                player.setMediaTime(0L);
            } catch (Exception _ex) {
            }
        }
    }
    
    /**
     * Needs setMidlet to have been called.
     */
    private synchronized void returnToMenu() {
        stopTasks();
        stage.clear();
        midlet.showMainMenu();
    }
    
    public final void keyPressed(int keyCode, int keyAction) {
        if(running && !paused) {
            switch(mode) {
                case 0:
                    // FIRE works only when the barman stands at the tap end of his walk; state 1
                    // is the state pointerReleased checks before it throws.
                    if(keyAction == Canvas.FIRE && barman.atLimit()) {
                        barman.stop();
                        barman.setState(1);
                    }
                    if(keyAction == Canvas.LEFT) {
                        barman.walkLeft();
                    }
                    if(keyAction == Canvas.RIGHT) {
                        barman.walkRight();
                    }
                break;
                case 1:
                    switch(keyAction) {
                        case Canvas.LEFT:
                            // The glass column stays within 0 and minigameColumns - 1; with 5
                            // columns, RIGHT at column 4 keeps 4.
                            glassColumn.setColumn(Math.max(glassColumn.getColumn() - 1, 0));
                        break;
                        case Canvas.RIGHT:
                            glassColumn.setColumn(Math.min(glassColumn.getColumn() + 1, minigameColumns - 1));
                        break;
                    }
                break;
            }
        }
    }
    
    public final void keyReleased(int keyCode, int keyAction) {
        boolean exitKey = false;
        // Any of these four key codes counts as the exit key.
        switch(keyCode) {
            case -21:
            case -202:
            case -6:
            case 9:
                exitKey = true;
            break;
        }
        // The exit check comes before the running and paused test, so it works while paused, but
        // not while a transition has turned the soft key off.
        if(exitKey && softKeyEnabled) {
            returnToMenu();
            return;
        }
        if(running && !paused) {
            switch(mode) {
                case 0:
                    int n = 0;
                    switch(keyAction) {
                        case Canvas.FIRE:
                            // On key release, FIRE throws as long as the barman is at the limit,
                            // whatever state keyPressed set.
                            if(barman.atLimit()) {
                                barman.stop();
                                barman.setState(MoverSprite.STATE_THROWING);
                                throwBottle();
                            }
                        break;
                        case Canvas.LEFT:
                            // Releasing LEFT or RIGHT ends the walk that keyPressed started.
                            barman.stop();
                        break;
                        case Canvas.RIGHT:
                            barman.stop();
                        break;
                        case Canvas.UP:
                            n = Math.max(lane - 1, 0);
                            // The move happens only when the clamped lane differs, so UP on lane 0
                            // does nothing.
                            if(n != lane) {
                                moveBarmanTo(n);
                            }
                        break;
                        case Canvas.DOWN:
                            n = Math.min(lane + 1, laneCount - 1);
                            if(n != lane) {
                                moveBarmanTo(n);
                            }
                        break;
                    }
                break;
                case 1:
                break;
            }
        }
    }
    
    public final void pointerDragged(int x, int y) {
    }
    
    public final void keyRepeated(int keyCode, int gameAction) {
    }
    
    public final synchronized void pointerPressed(int x, int y) {
        // The menu bar sees every press, even when the game is paused or not running.
        menuBar.pointerPressed(x, y);
        if(running && !paused) {
            switch(mode) {
                case 0:
                    if(Util.contains(x, y, barman.getX(), barman.getY(), frameWidth, frameHeight) && barman.atLimit()) {
                        barman.stop();
                        barman.setState(1);
                    } else {
                        // A tap in the current lane's band, widened by the barman frame and the
                        // tap, walks the barman toward the tap's x position.
                        if(Util.contains(x, y, railPainters[lane].getOriginX(), railPainters[lane].getOriginY(), railPainters[lane].getWidth() + frameWidth + tapImage.getWidth(), Math.max(railPainters[lane].getHeight(), frameHeight))) {
                            if(x < barman.getX()) {
                                barman.walkLeft();
                            }
                            if(x > barman.getX() + frameWidth) {
                                barman.walkRight();
                            }
                        } else {
                            // A tap in another lane's band moves the barman there; the first
                            // matching lane wins.
                            for(int i = 0 ; i < laneCount ; ++i) {
                                if(Util.contains(x, y, railPainters[i].getOriginX(), railPainters[i].getOriginY(), railPainters[i].getWidth() + frameWidth, Math.max(railPainters[i].getHeight(), frameHeight))) {
                                    moveBarmanTo(i);
                                    break;
                                }
                            }
                        }
                    }
                break;
                case 1:
                    // The screen splits into equal column strips; with width 240 and 5 columns,
                    // each strip is 48 pixels and the strips start at 0, 48, 96, 144 and 192.
                    int columnWidth = width / minigameColumns;
                    for(int i = 0 ; i < minigameColumns ; ++i) {
                        if(Util.contains(x, y, columnWidth * i, 0, columnWidth, height)) {
                            glassColumn.setColumn(i);
                            break;
                        }
                    }
                break;
            }
        }
    }
    
    public final synchronized void pointerReleased(int x, int y) {
        if(running && !paused) {
            switch(mode) {
                case 0:
                    // A release on the barman throws only when the matching press put him in state
                    // 1; otherwise he returns to idle.
                    if(Util.contains(x, y, barman.getX(), barman.getY(), frameWidth, frameHeight) && barman.atLimit()) {
                        if(barman.getState() == 1) {
                            barman.stop();
                            barman.setState(MoverSprite.STATE_THROWING);
                            throwBottle();
                        } else {
                            barman.setState(MoverSprite.STATE_IDLE);
                        }
                    } else {
                        // A release anywhere else ends any walk the press started.
                        barman.stop();
                        barman.setState(MoverSprite.STATE_IDLE);
                    }
                case 1:
                break;
            }
        }
    }
    
    public final void setSoundEffectsOn(boolean on) {
        soundEffectsOn = on;
    }
    
    public final void setMusicOn(boolean on) {
        musicOn = on;
    }
    
    // Cancel all running timed tasks shared by the game engine and its drawables.
    public final synchronized void stopTasks() {
        // Tasks are cancelled by the current mode, so callers must call this before they change
        // mode, as checkItemCollisions does.
        switch(mode) {
            case 0:
                // The music is rewound only when surviveTime is zero or below; otherwise it
                // resumes from its stop point.
                if(musicOn) playSoundOnce("/sounds/bg.mid", surviveTime <= 0);
                barman.stop();
                if(collisionCheckTask != null) collisionCheckTask.cancel();
                // Each field is cleared after cancelling, so a second call finds nothing to
                // cancel.
                collisionCheckTask = null;              
                if(patronCheckTask != null) patronCheckTask.cancel();
                patronCheckTask = null;
                if(patronSpawnTask != null) patronSpawnTask.cancel();
                patronSpawnTask = null;
                if(secondTickTask != null) secondTickTask.cancel();
                secondTickTask = null;
                if(pendingTask != null) pendingTask.cancel();
                pendingTask = null;
            break;
            case 1:
                if(minigameTickTask != null) minigameTickTask.cancel();
                minigameTickTask = null;
                if(minigameCollisionTask != null) minigameCollisionTask.cancel();
                minigameCollisionTask = null;
                if(coinDropTask != null) coinDropTask.cancel();
                coinDropTask = null;
                if(pendingTask != null) pendingTask.cancel();
                pendingTask = null;
            break;
        }
        // The input handlers ignore game keys and taps while paused is true.
        paused = true;
    }
    
    // Start timed game tasks for the current screen and restore background audio depending on game mode.
    public final synchronized void startTasks() {
        // A transition (life lost, next level, bonus level) that a pause cancelled runs now in
        // place of play; it starts play itself.
        if(pausedTask != null) {
            final TimerTask task = pausedTask;
            pausedTask = null;
            // A cancelled TimerTask cannot be scheduled again, so a fresh wrapper runs the kept
            // task's body.
            timer.schedule(pendingTask = new TimerTask() { public void run() { task.run(); } }, 0L);
            return;
        }
    
        switch(mode) {
            case 0:
                // New task objects are built on every call, because a TimerTask can be scheduled
                // only once.
                collisionCheckTask = new CollisionCheckTask(this, null);
                patronCheckTask = new PatronCheckTask(this, null);
                patronSpawnTask = new PatronSpawnTask(this, null);
                // Collisions are checked every 36 ms and patrons every 92 ms; spawning repeats
                // every custAddRepeat ms, and the second tick first fires after one second.
                timer.schedule(collisionCheckTask, 0L, 36L);
                timer.schedule(patronCheckTask, 0L, 92L);
                timer.schedule(patronSpawnTask, 0L, custAddRepeat);
                timer.schedule(secondTickTask = new SecondTickTask(this), 1000L, 1000L);
                if(musicOn) playSound("/sounds/bg.mid");
            break;
            case 1:
                // The minigame counts down once a second, checks catches every 50 ms and drops a
                // coin every 750 ms.
                timer.schedule(minigameTickTask = new MinigameTickTask(this), 1000L, 1000L);
                minigameCollisionTask = new CollisionTask(this, null);
                coinDropTask = new CoinDropTask(this, null);
                timer.schedule(minigameCollisionTask, 0L, 50L);
                timer.schedule(coinDropTask, 0L, 750L);
            break;
        }
        paused = false;
    }
    
    // Handle any life-ending collision event and defer the round/menu transition until the effect completes.
    private synchronized void handleHitEvent(int effectType, Object payload) {
        softKeyEnabled = false;
        // The life is taken before the effect plays; LifeLostTask then decides what follows.
        lives--;
        stopTasks();
        
        switch(effectType) {
            case 0:
                // Effect 0 starts a falling-bottle animation on a 20 ms period; this task is not
                // kept in any task field.
                timer.schedule(new BottleFallTask(this, payload), 0L, 20L);
            break;
            case 1:
                Bottle bottle = (Bottle)payload;
                if(soundEffectsOn) {
                    playSound("/sounds/glass.mp3");
                }
                // Effect 1 marks the bottle broken and puts the barman in state 5.
                bottle.broken = true;
                barman.stop();
                barman.setState(5);
            break;
            case 2:
                // Effect 2 replaces the whole stage with the punch overlay.
                stage.clear();
                stage.add(new PunchOverlay(this));
                if(soundEffectsOn) {
                    playSound("/sounds/punch2.mp3");
                }
            break;
        }
        
        // The transition waits three seconds so the effect can finish before it runs.
        timer.schedule(pendingTask = new LifeLostTask(this), 3000L);
    }
    
    public final synchronized void onPatronServed(Patron patron) {
        if(running) {
            // railPainters.length equals laneCount after buildLanes; a patron found in no lane
            // gets no bottle.
            for(int i = 0 ; i < railPainters.length ; ++i) {
                if(lanes[i].containsPatron(patron)) {
                    Bottle b = new Bottle(patron.getX() + patron.getWidth() - beerEmptyImage.getWidth(), i * height / laneCount + height / laneCount - barFillImage.getHeight() - beerFullImage.getHeight() / 2);
                    // The empty glass slides right, back toward the barman, starting at the
                    // patron's right edge.
                    b.setVelocity(2);
                    bottleLists[i].add(b);
                    break;
                }
            }
        }
    }
    
    public final void setHighScores(HighScores highScores) {
        this.highScores = highScores;
    }
    
    public final void setMidlet(BarmanMidlet midlet) {
        this.midlet = midlet;
    }
 
    public final synchronized void checkItemCollisions(Sprite sprite) {
        if(running) {
            // Locking the coin layer keeps timer tasks from changing it during the scan.
            synchronized(coinLayers[lane]) {
                int n = coinLayers[lane].size();
                for(int i = 0 ; i < n ; ++i) {
                    Item item = coinLayers[lane].itemAt(i);
                    // The test uses the image that matches the item type: coins for type 0, the
                    // bill for anything else.
                    if(sprite.collidesWith(item.type == 0 ? coinsImage : billImage, item.x, item.y, false)) {
                        coinLayers[lane].removeItem(item);
                        if(item.type == 0) {
                            coinStreak++;
                            // Every third coin in a row gives a life; a streak of 2 becomes 3,
                            // lives goes up by one and the streak goes back to 0.
                            if(coinStreak == 3) {
                                ++lives;
                                coinStreak = 0;
                                menuBar.startBonus();
                            }
                        } else {
                            softKeyEnabled = false;
                            // Play tasks stop while mode is still 0, so the bar-play tasks are the
                            // ones cancelled.
                            stopTasks();
                            mode = 1;
                            stage.add(new BonusLevelOverlay(this));
                            // Each bonus round starts with a 30-second duration.
                            minigameDuration = 30;
                            pendingTask = new MinigameStartTask(this);
                            timer.schedule(pendingTask, 2000L);
                        }
                        // Returns after the first hit, so a call removes at most one item and the
                        // removal cannot shift the rest of the scan.
                        return;
                    }
                }
            }
        }
    }    
                              
    public final void setStage(Stage stage) {
        this.stage = stage;
    }
    
    /**
     * Must run before start, since buildLanes hands this timer to each coin layer.
     */
    public final void setTimer(Timer timer) {
        this.timer = timer;
        barman.setTimer(timer);
    }
    
    /**
     * These static accessors give the task and widget classes access to the engine's private
     * state, with the engine passed in.
     */
    static int getLaneCount(GameEngine game) {
        return game.laneCount;
    }
    
    static ItemList[] getBottleLists(GameEngine game) {
        return game.bottleLists;
    }
    
    static BarRailPainter[] getRailPainters(GameEngine game) {
        return game.railPainters;
    }
    
    static void triggerHit(GameEngine game, int effectType, Object payload) {
        game.handleHitEvent(effectType, payload);
    }
    
    static int getLane(GameEngine game) {
        return game.lane;
    }
    
    static MoverSprite getBarman(GameEngine game) {
        return game.barman;
    }
    
    static int getScore(GameEngine game) {
        return game.score;
    }
    
    static void setScore(GameEngine game, int score) {
        game.score = score;
    }
    
    static Image getBeerEmptyImage(GameEngine game) {
        return game.beerEmptyImage;
    }
    
    static Image[] getSpriteFrames(GameEngine game) {
        return game.spriteFrames;
    }
    
    static Lane[] getLanes(GameEngine game) {
        return game.lanes;
    }
    
    static ItemLayer[] getCoinLayers(GameEngine game) {
        return game.coinLayers;
    }
    
    // Full beers sliding towards the patrons serve a waiting patron they touch; a tip may be left on the bar.
    static void checkServes(GameEngine game, int laneIndex) {
        ItemList bottles = game.bottleLists[laneIndex];
        Lane patrons = game.lanes[laneIndex];
        // The lane is locked first and then its bottle list.
        synchronized(patrons) {
            synchronized(bottles) {
                for(int i = 0 ; i < patrons.size() ; ++i) {
                    for(int j = 0 ; j < bottles.count() ; ++j) {
                        Bottle bottle = bottles.itemAt(j);
                        Patron patron = patrons.patronAt(i);
                        // Rectangle test: MicroEmulator 2.0.4's pixel-level test throws for frames other than 0.
                        if(bottle.getVelocity() < 0 && patron.isWalking() && patron.collidesWith(game.beerFullImage, bottle.x, bottle.y, false)) {
                            ItemList laneBottles = game.bottleLists[laneIndex];
                            synchronized(laneBottles) {
                                laneBottles.remove(bottle);
                                patron.serve();
                                // The tip chance is a percentage; with tipChance 25, the draws 0
                                // to 24 out of 0 to 99 leave a tip, which is 25 percent.
                                if(game.random.nextInt(100) < game.tipChance) {
                                    // One tip in three, on average, is a bill (type 1), which
                                    // starts the bonus round when picked up; the rest are coins.
                                    int type = game.random.nextInt(3) == 0 ? 1 : 0;
                                    // The tip sits at the patron's right edge, its middle level
                                    // with the patron's bottom.
                                    game.coinLayers[laneIndex].addItem(new Item(patron.getX() + patron.getWidth(), patron.getY() + patron.getHeight() - (type == 0 ? game.coinsImage.getHeight() / 2 : game.billImage.getHeight() / 2), type));
                                    if(type == 0) {
                                        if(game.soundEffectsOn) game.playSound("/sounds/cointable.mp3");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    static Random getRandom(GameEngine game) {
        return game.random;
    }
    
    static int getMaxCustsInLane(GameEngine game) {
        return game.maxCustsInLane;
    }
    
    static boolean isLayoutReady(GameEngine game) {
        return game.layoutReady;
    }
    
    static int getCustAddChance(GameEngine game) {
        return game.custAddChance;
    }
    
    static void clearLayoutReady(GameEngine game, boolean ready) {
        game.layoutReady = false;
    }
    
    static Image getBarFillImage(GameEngine game) {
        return game.barFillImage;
    }
    
    static Timer getTimer(GameEngine game) {
        return game.timer;
    }
    
    static GameEngine getSelf(GameEngine game) {
        return game.self;
    }
    
    static int getMaxCustSpeed(GameEngine game) {
        return game.maxCustSpeed;
    }
    
    static int getMinCustSpeed(GameEngine game) {
        return game.minCustSpeed;
    }
    
    static CoinMinigame getMinigame(GameEngine game) {
        return game.minigame;
    }
    
    static Image getCoinImage(GameEngine game) {
        return game.coinImage;
    }
    
    static ColumnSprite getGlassColumn(GameEngine game) {
        return game.glassColumn;
    }
    
    static void requestSound(GameEngine game, String resource) {
        game.playSound(resource);
    }
    
    static int getMinigameColumns(GameEngine game) {
        return game.minigameColumns;
    }
    
    static int getLevel(GameEngine game) {
        return game.level;
    }
    
    static BitmapFont getMainFont(GameEngine game) {
        return game.mainFont;
    }
    
    static int getLives(GameEngine game) {
        return game.lives;
    }
    
    static Image getBeerFillStepsImage(GameEngine game) {
        return game.beerFillStepsImage;
    }
    
    static int getCoinStreak(GameEngine game) {
        return game.coinStreak;
    }
    
    static boolean isSoundEffectsOn(GameEngine game) {
        return game.soundEffectsOn;
    }
    
    static Hashtable getSounds(GameEngine game) {
        return game.sounds;
    }
    
    static boolean isSoftKeyEnabled(GameEngine game) {
        return game.softKeyEnabled;
    }
    
    static boolean isPaused(GameEngine game) {
        return game.paused;
    }
    
    static void leaveToMenu(GameEngine game) {
        game.returnToMenu();
    }
    
    static int getMode(GameEngine game) {
        return game.mode;
    }
    
    static int getSurviveTime(GameEngine game) {
        return game.surviveTime;
    }
    
    // Formats a number of seconds as mm:ss.
    static String formatTime(GameEngine game, int seconds) {
        // 125 seconds give "02:05". A negative input gives "00:00", since both parts clamp at
        // zero, and 6000 seconds give "100:00", as the minutes are not capped.
        int secs = Math.max(seconds % 60, 0);
        String secText = secs < 10 ? "0" + secs : "" + secs;
        int mins = Math.max(0, seconds / 60);
        return (mins < 10 ? "0" + mins : "" + mins) + ":" + secText;
    }
    
    static int getMinigameDuration(GameEngine game) {
        return game.minigameDuration;
    }
    
    static Image getMinigameBgImage(GameEngine game) {
        return game.minigameBgImage;
    }
    
    static BitmapFont getBonusFont(GameEngine game) {
        return game.bonusFont;
    }
    
    /**
     * Whatever is passed in, the mode returns to 0.
     */
    static void resetMode(GameEngine game, int mode) {
        game.mode = 0;
    }
    
    static Stage getStage(GameEngine game) {
        return game.stage;
    }
    
    static void clearMinigameBgImage(GameEngine game, Image image) {
        game.minigameBgImage = null;
    }
    
    /**
     * Whatever is passed in, the soft key is turned on.
     */
    static void enableSoftKey(GameEngine game, boolean enabled) {
        game.softKeyEnabled = true;
    }
    
    static void clearPendingTask(GameEngine game, TimerTask task) {
        game.pendingTask = null;
    }
    
    static void rebuildLanes(GameEngine game) {
        game.buildLanes();
    }
    
    /**
     * Whatever lane is passed in, the barman goes to lane 0.
     */
    static void resetBarmanLane(GameEngine game, int laneIndex) {
        game.moveBarmanTo(0);
    }
    
    static void repopulateStage(GameEngine game) {
        game.populateStage();
    }
    
    static BarmanMidlet getMidlet(GameEngine game) {
        return game.midlet;
    }
    
    static void setSurviveTime(GameEngine game, int surviveTime) {
        game.surviveTime = surviveTime;
    }
    
    static void advanceLevel(GameEngine game) {
        game.nextLevelOrEnd();
    }
    
    static void setMinigameDuration(GameEngine game, int minigameDuration) {
        game.minigameDuration = minigameDuration;
    }
    
    static void startLevel(GameEngine game) {
        game.beginLevel();
    }
    
    static void gameOver(GameEngine game) {
        // The soft key comes back on and running goes false before the menu appears, so no game
        // key reaches the engine anymore.
        game.softKeyEnabled = true;
        game.running = false;
        game.midlet.removeResumeItem();
        // The reached level and the final score are recorded before the lanes are emptied.
        game.highScores.addScore(new Pair(String.valueOf(game.level), String.valueOf(game.score)));
        game.stage.clear();
        game.clearLanes();
        // returnToMenu also stops the tasks of the current mode.
        game.returnToMenu();
        game.midlet.selectHighScore();
    }
    
    static void emptyLanes(GameEngine game) {
        game.clearLanes();
    }
    
    static void setupMinigame(GameEngine game) {
        try {
            // The background image loads again at each bonus round; if the resource fails,
            // minigameBgImage stays unchanged.
            game.minigameBgImage = Image.createImage(ResourceLoader.openResource("minigame1_bg.png"));
        } catch (IOException _ex) {
        }
        game.stage.clear();
        game.minigame.reset();
        game.glassColumn.setPosition(game.width / game.minigameColumns * game.minigameColumns / 2 + game.width / game.minigameColumns - game.glassColumn.getWidth() / 2,
                game.height - game.glassColumn.getHeight());
        game.glassColumn.setColumnWidth(game.width / game.minigameColumns);
        // The glass starts in the middle column; with 5 columns, 5 / 2 gives column 2.
        game.glassColumn.setColumn(game.minigameColumns / 2);
        // With pausedTask clear, resume fills the stage for mode 1 and starts the minigame tasks.
        game.resume();
        game.softKeyEnabled = true;
    }
    
    private boolean running;
    /**
     * True whenever stopTasks has run and startTasks has not run since.
     */
    private boolean paused;
    private int level;
    /**
     * Starts at 3, drops in handleHitEvent and rises with each third coin in a row.
     */
    private int lives;
    private int score;
    private MoverSprite barman;
    private Image tapImage;
    private Image barFillImage;
    private Image barFillEndImage;
    private Image barFillFloorImage;
    private Image barFillBricksImage;
    private Image beerFullImage;
    private Image beerEmptyImage;
    private Image beerFullBreakImage;
    private Image beerEmptyBreakImage;
    private Image coinsImage;
    private Image billImage;
    private Image beerFillStepsImage;
    private Image[] spriteFrames;
    private Image minigameBgImage;
    private Image glassImage;
    private Image coinImage;
    private ColumnSprite glassColumn;
    private Widget hudOverlay;
    private Widget backgroundOverlay;
    private Widget minigameScreen;
    private BarRailPainter[] railPainters;
    private ItemList[] bottleLists;
    private ItemLayer[] coinLayers;
    private Lane[] lanes;
    private CoinMinigame minigame;
    private MenuBar menuBar;
    private boolean musicOn;
    private boolean soundEffectsOn;
    /**
     * Full screen width; set in setSize.
     */
    int width;
    /**
     * After setSize this is the play area height, which leaves out the menu bar.
     */
    int height;
    private int frameWidth;
    private int frameHeight;
    /**
     * Index of the barman's lane, from 0 to laneCount - 1.
     */
    private int lane;
    private Timer timer;
    private Random random;
    private Hashtable sounds;
    private TimerTask collisionCheckTask;
    private TimerTask minigameCollisionTask;
    private TimerTask patronCheckTask;
    private TimerTask patronSpawnTask;
    private TimerTask secondTickTask;
    /**
     * The one-shot transition now scheduled, if any; stopTasks cancels it and pause can keep it in
     * pausedTask.
     */
    private TimerTask pendingTask;
    /**
     * A transition held back by pause; startTasks runs it once in place of normal play.
     */
    private TimerTask pausedTask;
    private TimerTask minigameTickTask;
    private TimerTask coinDropTask;
    private Stage stage;
    private BitmapFont mainFont;
    private BitmapFont bonusFont;
    private HighScores highScores;
    private BarmanMidlet midlet;
    private LevelConfig levelConfig;
    private int maxCustsInLane;
    private int maxCustSpeed;
    private int minCustSpeed;
    private int custAddChance;
    private int surviveTime;
    private int minigameDuration;
    /**
     * Fixed at 5; it sets the number of columns for both key and tap input in the minigame.
     */
    private int minigameColumns;
    private int custAddRepeat;
    private boolean layoutReady;
    /**
     * Gates only the exit keys in keyReleased; transitions turn it off.
     */
    private boolean softKeyEnabled;
    private int tipChance;
    private int levelCount;
    private int laneCount;
    /**
     * Coins picked up in a row; it goes back to 0 at the third coin and again at each new game.
     */
    private int coinStreak;
    /**
     * 0 is bar play and 1 is the coin minigame; populateStage, stopTasks, startTasks and input
     * handling all branch on it.
     */
    private int mode;
    private GameEngine self = this;

}
