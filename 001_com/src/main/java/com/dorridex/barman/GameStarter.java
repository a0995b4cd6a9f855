package com.dorridex.barman;

import javax.microedition.lcdui.Display;

import unnamed.Game;
import unnamed.ResourceLoader;

/**
 * Startup thread: checks the licence, then builds the canvas, game screen and menu once.
 */
final class GameStarter extends Thread
{

    private BarmanMidlet midlet = null;
    private final BarmanMidlet parent;
    GameStarter(BarmanMidlet midlet, BarmanMidlet parent)
    {
        super();
        this.midlet = midlet;
        this.parent = parent;
    }

    public final void run()
    {
        // quitRequested doubles as a started flag: it is set below, so a second run does nothing.
        if (!midlet.quitRequested)
        {
        try
        {
            // A non-zero licence result exits; an exception from the check is ignored and startup
            // continues.
            if (Game.checkLicense (parent) != 0)
            {
                midlet.exitApp();
                return;
            }
        }
        catch (Throwable t) { }

        synchronized (this)
        {
            midlet.quitRequested = true;
            ResourceLoader.setScreenSize(midlet.screenWidth, midlet.screenHeight);
            if (midlet.screenWidth > 300)
            {
                // Wide screens over 300 px get a larger falling speed scale.
                FallingSprite.speedScale = 2720;
            }
            midlet.render.setSize(midlet.screenWidth, midlet.screenHeight);
            midlet.canvas.setOwner(parent);

            midlet.initResources();
            Display.getDisplay(parent).setCurrent(midlet.canvas);
            midlet.sessionActive = true;

            midlet.canvas.addKeyListener(parent);
            midlet.canvas.addPointerListener(parent);
            // The game screen must get timer, size and scene before startGame, which uses all
            // three.
            midlet.currentScreen = new GameScreen(midlet.smallFont, midlet.largeFont);
            midlet.currentScreen.setMidlet(parent);
            midlet.currentScreen.setTimer(midlet.timer);
            midlet.currentScreen.setSoundEnabled(midlet.soundEnabled);
            midlet.currentScreen.resize(midlet.screenWidth, midlet.screenHeight);
            midlet.currentScreen.setScene(midlet.render);
            midlet.currentScreen.setResultListener(midlet.scoreRenderer);                

            midlet.canvas.addActivatable(parent);
            midlet.createMenu();
            midlet.render.resume();

            midlet.showSplash();
            midlet.checkSplashShown();
        }
        }
    }

}
