/*
 * Runs one menu choice. run reads the chosen label's id and, through BarmanMidlet's static
 * accessors, switches the midlet's screen, input targets and settings. The Resume and New Game
 * choices hand the renderer and the key and pointer targets to the game. The High Score and About
 * choices build a fresh panel, give it the midlet's fonts and canvas size, install it in the
 * renderer and then route input to it. The Music and Sound Effects choices flip a flag, relabel
 * the item and pass the flag to the game.
 */
package com.dorridex.barman;

import unnamed.TextLabel;

final class MenuTransitionThread extends Thread
{
	/**
	 * The midlet whose screens and settings run changes; it is passed to every static accessor.
	 */
	final BarmanMidlet midlet;
	private final TextLabel item;
	/**
	 * Held as a monitor while the score panel is built, and given to the new score panel and help
	 * screen through setMidlet.
	 */
	private final BarmanMidlet lock;
	
	MenuTransitionThread(BarmanMidlet midlet, TextLabel item, BarmanMidlet lock)
	{
		super();
		this.midlet = midlet;
		this.item = item;
		this.lock = lock;
	}
	
	public final void run()
	{
	    // The id set in startApp picks the action: 0 Resume, 1 New Game, 2 Music, 3 Sound Effects,
	    // 4 High Score, 5 About, 6 Quit. Leaving the menu also stops its bubbles.
	    switch(item.getId())
	    {
	        case 0:
	            BarmanMidlet.getMenuBackground(midlet).stop();
	            BarmanMidlet.getRenderer(midlet).clear();
                BarmanMidlet.getGame(midlet).resume();
                // Input is pointed at the game only after resume has run, so no key or pointer
                // event reaches a game that is not yet running.
                BarmanMidlet.setKeyTarget(midlet, BarmanMidlet.getGame(midlet));
                BarmanMidlet.setPointerTarget(midlet, BarmanMidlet.getGame(midlet));
                return;

            case 1:
                // Taking the Resume item out before putting it back keeps a single copy at the
                // top: removeItem ignores an absent item, so the first New Game adds it and later
                // ones only move it.
                BarmanMidlet.getMenuScreen(midlet).removeItem(BarmanMidlet.getResumeItem(midlet));
                BarmanMidlet.getMenuScreen(midlet).insertItem(BarmanMidlet.getResumeItem(midlet), 0);
                BarmanMidlet.getMenuBackground(midlet).stop();
                BarmanMidlet.getRenderer(midlet).clear();
                BarmanMidlet.getGame(midlet).start();
                BarmanMidlet.setKeyTarget(midlet, BarmanMidlet.getGame(midlet));
                BarmanMidlet.setPointerTarget(midlet, BarmanMidlet.getGame(midlet));
                return;

            case 2:
                // Each press flips the stored flag, and the label and the game then read it back,
                // so all three agree.
                BarmanMidlet.setMusicOn(midlet, !BarmanMidlet.isMusicOn(midlet));
                // The label shows the new setting, as startApp labels it.
                BarmanMidlet.getMusicItem(midlet).setText(BarmanMidlet.getMenuLabels()[2] +
                    (BarmanMidlet.isMusicOn(midlet) ? " On" : " Off"));
                BarmanMidlet.getGame(midlet).setMusicOn(BarmanMidlet.isMusicOn(midlet));
                return;

            case 3:
                // Same toggle as Music, applied to the sound-effects flag, its item and the game.
                BarmanMidlet.setSoundEffectsOn(midlet, !BarmanMidlet.isSoundEffectsOn(midlet));
                BarmanMidlet.getSoundItem(midlet).setText(BarmanMidlet.getMenuLabels()[3] +
                    (BarmanMidlet.isSoundEffectsOn(midlet) ? " On" : " Off"));
                BarmanMidlet.getGame(midlet).setSoundEffectsOn(BarmanMidlet.isSoundEffectsOn(midlet));
                return;

            case 4:

             	// The whole switch to the score panel happens under the lock, so any other code
             	// that synchronizes on it waits until the panel is fully set up.
             	synchronized(lock)
            	{
	                // Input targets are cleared first so no key or pointer event reaches the menu
	                // or a half-built panel during the switch.
	                BarmanMidlet.setKeyTarget(midlet, null);
	                BarmanMidlet.setPointerTarget(midlet, null);
	                BarmanMidlet.getMenuBackground(midlet).stop();
	                BarmanMidlet.getRenderer(midlet).clear();
	                BarmanMidlet.setScorePanel(midlet, new ScorePanel(BarmanMidlet.getHighScores(midlet)));
	                BarmanMidlet.getScorePanel(midlet).setMidlet(lock);
	                BarmanMidlet.getScorePanel(midlet).setSmallFont(BarmanMidlet.getSmallFont(midlet));
	                BarmanMidlet.getScorePanel(midlet).setTitleFont(BarmanMidlet.getBigFont(midlet));
	                BarmanMidlet.getScorePanel(midlet).setTimer(BarmanMidlet.getTimer(midlet));
	                BarmanMidlet.getScorePanel(midlet).setSize(BarmanMidlet.getCanvas(midlet).getWidth() - 1, BarmanMidlet.getCanvas(midlet).getHeight());
	                BarmanMidlet.getScorePanel(midlet).setPosition(0, 0);
	                BarmanMidlet.getScorePanel(midlet).loadCloseIcon();
	                BarmanMidlet.getScorePanel(midlet).resetPalette(0);
	                BarmanMidlet.getRenderer(midlet).setScreen(BarmanMidlet.getScorePanel(midlet));
	                // The panel's timer starts only once the panel is the renderer's screen, and
	                // input is routed to it last.
	                BarmanMidlet.getScorePanel(midlet).startTimer();
	                BarmanMidlet.setKeyTarget(midlet, BarmanMidlet.getScorePanel(midlet));
	                BarmanMidlet.setPointerTarget(midlet, BarmanMidlet.getScorePanel(midlet));
             	}

               return;

            case 5:
                // Same sequence as High Score, but without the lock and without a timer;
                // reloadImages runs before the screen is shown.
                BarmanMidlet.setKeyTarget(midlet, null);
                BarmanMidlet.setPointerTarget(midlet, null);
                BarmanMidlet.getMenuBackground(midlet).stop();
                BarmanMidlet.getRenderer(midlet).clear();
                BarmanMidlet.setHelpScreen(midlet, new HelpScreen());
                BarmanMidlet.getHelpScreen(midlet).setMidlet(lock);
                BarmanMidlet.getHelpScreen(midlet).setSmallFont(BarmanMidlet.getSmallFont(midlet));
                BarmanMidlet.getHelpScreen(midlet).setTitleFont(BarmanMidlet.getBigFont(midlet));
                BarmanMidlet.getHelpScreen(midlet).setSize(BarmanMidlet.getCanvas(midlet).getWidth() - 1, BarmanMidlet.getCanvas(midlet).getHeight());
                BarmanMidlet.getHelpScreen(midlet).setPosition(0, 0);
                BarmanMidlet.getHelpScreen(midlet).reloadImages();
                BarmanMidlet.getRenderer(midlet).setScreen(BarmanMidlet.getHelpScreen(midlet));
                BarmanMidlet.setKeyTarget(midlet, BarmanMidlet.getHelpScreen(midlet));
                BarmanMidlet.setPointerTarget(midlet, BarmanMidlet.getHelpScreen(midlet));
                return;
                
            case 6:
            	BarmanMidlet.quitApp(midlet);
            	break;

            // Ids outside 0 to 6 do nothing.
            default:
            	break;
        }
	}
}
