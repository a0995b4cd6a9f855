/*
 * Runs the action for a chosen main-menu item on its own thread, switching on the item id assigned
 * in BarmanMidlet.buildMenu. Screen changes follow one pattern: clear the renderer, set up or
 * restart the screen, add it, then point the key and pointer targets at it. The high-score branch
 * does all of this while holding the MIDlet's monitor; the About branch does not.
 */
package com.dorridex.barman;

import unnamed.HttpRequestQueue;
import unnamed.LabelWidget;

final class MenuActionThread extends Thread
{
	final BarmanMidlet midlet;
	private final LabelWidget item;
	/**
	 * The MIDlet whose monitor the high-score case holds. This is the same monitor the
	 * synchronized BarmanMidlet methods use, and the new screens receive it through setMidlet.
	 */
	private final BarmanMidlet lock;
	
	MenuActionThread(BarmanMidlet midlet, LabelWidget item, BarmanMidlet lock)
	{
		super();
		this.midlet = midlet;
		this.item = item;
		this.lock = lock;
	}
	
	public final void run()
	{
	    switch(item.getItemId())
	    {
	        // Resume clears the renderer first so the menu is no longer drawn, then restarts the
	        // existing game screen.
	        case 0:
	            BarmanMidlet.getRenderer(midlet).clearItems();
                BarmanMidlet.getCurrentMenu(midlet).restart();
                BarmanMidlet.setKeyTarget(midlet, BarmanMidlet.getCurrentMenu(midlet));
                BarmanMidlet.setPointerTarget(midlet, BarmanMidlet.getCurrentMenu(midlet));
                return;

            case 1:
                // Removing before inserting keeps exactly one resume item at index 0, however many
                // games have been started.
                BarmanMidlet.getMainMenu(midlet).removeItem(BarmanMidlet.getResumeItem(midlet));
                BarmanMidlet.getMainMenu(midlet).insertItem(BarmanMidlet.getResumeItem(midlet), 0);
                BarmanMidlet.getRenderer(midlet).clearItems();
                BarmanMidlet.getCurrentMenu(midlet).startGame();
                BarmanMidlet.setKeyTarget(midlet, BarmanMidlet.getCurrentMenu(midlet));
                BarmanMidlet.setPointerTarget(midlet, BarmanMidlet.getCurrentMenu(midlet));
                return;

            // Id 2 does nothing on this thread.
            case 2:
                return;

            case 3:

             	// Holding the lock keeps sizeChanged, showMainMenu and the other synchronized
             	// MIDlet methods out while the targets are null and the view is only partly built.
             	synchronized(lock)
            	{
	                BarmanMidlet.setKeyTarget(midlet, null);
	                BarmanMidlet.setPointerTarget(midlet, null);
	                BarmanMidlet.getRenderer(midlet).clearItems();
	                BarmanMidlet.setHighScoreView(midlet, new HighScoreView(BarmanMidlet.getSession(midlet)));
	                BarmanMidlet.getHighScoreView(midlet).setMidlet(lock);
	                BarmanMidlet.getHighScoreView(midlet).setFont(BarmanMidlet.getSmallFont(midlet));
	                BarmanMidlet.getHighScoreView(midlet).setTitleFont(BarmanMidlet.getLargeFont(midlet));
	                BarmanMidlet.getHighScoreView(midlet).setTimer(BarmanMidlet.getTimer(midlet));
	                BarmanMidlet.getHighScoreView(midlet).setSize(BarmanMidlet.getCanvas(midlet).getWidth() - 1, BarmanMidlet.getCanvas(midlet).getHeight());
	                BarmanMidlet.getHighScoreView(midlet).setPosition(0, 0);
	                BarmanMidlet.getHighScoreView(midlet).loadCloseIcon();
	                BarmanMidlet.getHighScoreView(midlet).resetAnchor(0);
	                BarmanMidlet.getRenderer(midlet).addItem(BarmanMidlet.getHighScoreView(midlet));
	                BarmanMidlet.getHighScoreView(midlet).startScroll();
	                BarmanMidlet.setKeyTarget(midlet, BarmanMidlet.getHighScoreView(midlet));
	                BarmanMidlet.setPointerTarget(midlet, BarmanMidlet.getHighScoreView(midlet));
             	}

               return;

            case 4:
                // Toggles sound, relabels the item with the word for the next tap, and passes the
                // new state to the game screen.
                BarmanMidlet.setSoundOn(midlet, !BarmanMidlet.isSoundOn(midlet));
                BarmanMidlet.getSoundItem(midlet).setText(BarmanMidlet.getMenuLabels()[4] +
                    (BarmanMidlet.isSoundOn(midlet) ? " Off" : " On"));
                BarmanMidlet.getCurrentMenu(midlet).setSoundEnabled(BarmanMidlet.isSoundOn(midlet));
                return;

           case 5:
        	   // Both link cases only queue an HTTP request; the listener passed in handles the
        	   // result later.
        	   HttpRequestQueue.getInstance().enqueue("http://www.sample-studio.example/links/ovibartenderpaidlink.html", null, new LinkListener(this));
                return;
            
           case 6:
        	   HttpRequestQueue.getInstance().enqueue("http://www.sample-studio.example/links/ovisamplestudiopage.html", null, new UrlLauncher(this));
                return;
               
            case 7:
                BarmanMidlet.setKeyTarget(midlet, null);
                BarmanMidlet.setPointerTarget(midlet, null);
                BarmanMidlet.getRenderer(midlet).clearItems();
                BarmanMidlet.setAboutScreen(midlet, new AboutScreen());
                BarmanMidlet.getAboutScreen(midlet).setMidlet(lock);
                BarmanMidlet.getAboutScreen(midlet).setFont(BarmanMidlet.getSmallFont(midlet));
                BarmanMidlet.getAboutScreen(midlet).setTitleFont(BarmanMidlet.getLargeFont(midlet));
                BarmanMidlet.getAboutScreen(midlet).setSize(BarmanMidlet.getCanvas(midlet).getWidth() - 1, BarmanMidlet.getCanvas(midlet).getHeight());
                BarmanMidlet.getAboutScreen(midlet).setPosition(0, 0);
                BarmanMidlet.getAboutScreen(midlet).reloadImages();
                BarmanMidlet.getRenderer(midlet).addItem(BarmanMidlet.getAboutScreen(midlet));
                BarmanMidlet.setKeyTarget(midlet, BarmanMidlet.getAboutScreen(midlet));
                BarmanMidlet.setPointerTarget(midlet, BarmanMidlet.getAboutScreen(midlet));
                return;
                
            case 8:
            	// Quit ends the application through exitApp.
            	BarmanMidlet.exitApp(midlet);
            	break;

            default:
            	break;
        }
	}
}
