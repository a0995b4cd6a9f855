/*
 * Performs the app's startup on a background thread: a license check, then screen sizing,
 * resources, game screen wiring, the menu and the intro. The quit flag checked first is set at the
 * start of the synchronized block, so a second run of this starter does nothing.
 */
package com.dorridex.barman;

import javax.microedition.lcdui.Display;

import unnamed.Game;
import unnamed.ResourceLoader;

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
        if (!BarmanMidlet.isQuitRequested(midlet))
        {
        try
        {
            // A non-zero license result exits the app; any Throwable from the check is swallowed
            // and startup continues.
            if (Game.checkLicense (parent) != 0)
            {
                BarmanMidlet.exitApp(midlet);
                return;
            }
        }
        catch (Throwable t) { }

        synchronized (this)
        {
            BarmanMidlet.setQuitRequested(midlet, true);
            ResourceLoader.setScreenSize(BarmanMidlet.getScreenWidth(midlet), BarmanMidlet.getScreenHeight(midlet));
            if (BarmanMidlet.getScreenWidth(midlet) > 300)
            {
                // Wide screens over 300 px get a longer pause for served customers.
                Customer.serveDelay = 2720;
            }
            BarmanMidlet.getRenderer(midlet).setSize(BarmanMidlet.getScreenWidth(midlet), BarmanMidlet.getScreenHeight(midlet));
            BarmanMidlet.getCanvas(midlet).setSizeListener(parent);

            // This runs before the GameScreen is built, which takes its fonts from the midlet.
            BarmanMidlet.initResources(midlet);
            Display.getDisplay(parent).setCurrent(BarmanMidlet.getCanvas(midlet));
            BarmanMidlet.setActive(midlet, true);

            BarmanMidlet.getCanvas(midlet).setKeyListener(parent);
            BarmanMidlet.getCanvas(midlet).setPointerListener(parent);
            BarmanMidlet.setCurrentMenu(midlet, new GameScreen(BarmanMidlet.getSmallFont(midlet), BarmanMidlet.getLargeFont(midlet)));
            BarmanMidlet.getCurrentMenu(midlet).setMidlet(parent);
            BarmanMidlet.getCurrentMenu(midlet).setTimer(BarmanMidlet.getTimer(midlet));
            BarmanMidlet.getCurrentMenu(midlet).setSoundEnabled(BarmanMidlet.isSoundOn(midlet));
            // resize must come before a game starts, since lane layout depends on the size it
            // stores.
            BarmanMidlet.getCurrentMenu(midlet).resize(BarmanMidlet.getScreenWidth(midlet), BarmanMidlet.getScreenHeight(midlet));
            BarmanMidlet.getCurrentMenu(midlet).setScene(BarmanMidlet.getRenderer(midlet));
            BarmanMidlet.getCurrentMenu(midlet).setResultListener(BarmanMidlet.getSession(midlet));                

            BarmanMidlet.getCanvas(midlet).setLifecycleListener(parent);
            // The menu is built and the renderer resumed before the intro starts.
            BarmanMidlet.buildMenu(midlet);
            BarmanMidlet.getRenderer(midlet).resume();

            BarmanMidlet.startIntro(midlet);
            midlet.startBacklight();
        }
        }
    }

}
