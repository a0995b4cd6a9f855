package com.dorridex.barman;

import javax.microedition.lcdui.Display;

import unnamed.ResourceLoader;

/**
 * Edition 001 started behind its licence check, for tests: startApp performs, through
 * BarmanMidlet's own members, the steps GameStarter performs once Game.checkLicense has answered
 * 0. The real stand-in never answers 0, so the real MIDlet quits at start.
 */
public class BehindCheckMidlet extends BarmanMidlet
{
	protected void startApp()
	{
		// startApp can run more than once; the flag set on the first run makes every later run
		// return at once.
		if (BarmanMidlet.isQuitRequested(this))
		{
			return;
		}
		BarmanMidlet.setQuitRequested(this, true);
		int width = BarmanMidlet.getScreenWidth(this);
		int height = BarmanMidlet.getScreenHeight(this);
		ResourceLoader.setScreenSize(width, height);
		if (width > 300)
		{
			Customer.serveDelay = 2720;
		}
		BarmanMidlet.getRenderer(this).setSize(width, height);
		BarmanMidlet.getCanvas(this).setSizeListener(this);

		// Resources are loaded before the canvas is made current and before the game screen is
		// built from the fonts.
		BarmanMidlet.initResources(this);
		Display.getDisplay(this).setCurrent(BarmanMidlet.getCanvas(this));
		BarmanMidlet.setActive(this, true);

		BarmanMidlet.getCanvas(this).setKeyListener(this);
		BarmanMidlet.getCanvas(this).setPointerListener(this);
		BarmanMidlet.setCurrentMenu(this, new GameScreen(BarmanMidlet.getSmallFont(this), BarmanMidlet.getLargeFont(this)));
		GameScreen game = BarmanMidlet.getCurrentMenu(this);
		game.setMidlet(this);
		game.setTimer(BarmanMidlet.getTimer(this));
		game.setSoundEnabled(BarmanMidlet.isSoundOn(this));
		game.resize(width, height);
		game.setScene(BarmanMidlet.getRenderer(this));
		game.setResultListener(BarmanMidlet.getSession(this));

		// The lifecycle listener, the menu and the renderer resume come only after the game screen
		// is wired to the renderer and the session.
		BarmanMidlet.getCanvas(this).setLifecycleListener(this);
		BarmanMidlet.buildMenu(this);
		BarmanMidlet.getRenderer(this).resume();

		BarmanMidlet.startIntro(this);
		startBacklight();
	}
}
