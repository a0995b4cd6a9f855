package com.dorridex.barman;

import unnamed.HttpRequestQueue;
import unnamed.LabelWidget;

final class MenuActionThread extends Thread
{
	final BarmanMidlet midlet;
	private final LabelWidget item;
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
	    // The id set in buildMenu picks the action; case 2 does nothing here because LevelSelector
	    // handles its own input.
	    switch(item.getItemId())
	    {
	        case 0:
	            BarmanMidlet.getRenderer(midlet).clearItems();
                BarmanMidlet.getCurrentMenu(midlet).restart();
                BarmanMidlet.setKeyTarget(midlet, BarmanMidlet.getCurrentMenu(midlet));
                BarmanMidlet.setPointerTarget(midlet, BarmanMidlet.getCurrentMenu(midlet));
                return;

            case 1:
                // The resume item is removed before it is inserted, so starting a second game
                // never adds it twice; it always ends up at the top.
                BarmanMidlet.getMainMenu(midlet).removeItem(BarmanMidlet.getResumeItem(midlet));
                BarmanMidlet.getMainMenu(midlet).insertItem(BarmanMidlet.getResumeItem(midlet), 0);
                BarmanMidlet.getRenderer(midlet).clearItems();
                BarmanMidlet.getCurrentMenu(midlet).startGame();
                BarmanMidlet.setKeyTarget(midlet, BarmanMidlet.getCurrentMenu(midlet));
                BarmanMidlet.setPointerTarget(midlet, BarmanMidlet.getCurrentMenu(midlet));
                return;

            case 2:
                return;

            case 3:

             	// Holding the midlet's lock keeps sizeChanged and showMainMenu from running
             	// halfway through this screen being built.
             	synchronized(lock)
            	{
	                BarmanMidlet.setKeyTarget(midlet, null);
	                BarmanMidlet.setPointerTarget(midlet, null);
	                BarmanMidlet.getRenderer(midlet).clearItems();
	                BarmanMidlet.setGameScreen(midlet, new HighScoreView(BarmanMidlet.getSession(midlet)));
	                BarmanMidlet.getGameScreen(midlet).setMidlet(lock);
	                BarmanMidlet.getGameScreen(midlet).setFont(BarmanMidlet.getSmallFont(midlet));
	                BarmanMidlet.getGameScreen(midlet).setTitleFont(BarmanMidlet.getLargeFont(midlet));
	                BarmanMidlet.getGameScreen(midlet).setTimer(BarmanMidlet.getTimer(midlet));
	                // The width is one pixel less than the canvas.
	                BarmanMidlet.getGameScreen(midlet).setSize(BarmanMidlet.getCanvas(midlet).getWidth() - 1, BarmanMidlet.getCanvas(midlet).getHeight());
	                BarmanMidlet.getGameScreen(midlet).setPosition(0, 0);
	                BarmanMidlet.getGameScreen(midlet).loadCloseIcon();
	                BarmanMidlet.getGameScreen(midlet).resetAnchor(0);
	                BarmanMidlet.getRenderer(midlet).addItem(BarmanMidlet.getGameScreen(midlet));
	                // Scrolling starts only after the screen has been added to the renderer, so
	                // the first frame is already on display.
	                BarmanMidlet.getGameScreen(midlet).startScroll();
	                BarmanMidlet.setKeyTarget(midlet, BarmanMidlet.getGameScreen(midlet));
	                BarmanMidlet.setPointerTarget(midlet, BarmanMidlet.getGameScreen(midlet));
             	}

               return;

            case 4:
                BarmanMidlet.setSoundOn(midlet, !BarmanMidlet.isSoundOn(midlet));
                // The label names the next action: while sound is on it reads Off.
                BarmanMidlet.getSoundItem(midlet).setText(BarmanMidlet.getMenuLabels()[4] +
                    (BarmanMidlet.isSoundOn(midlet) ? " Off" : " On"));
                BarmanMidlet.getCurrentMenu(midlet).setSoundEnabled(BarmanMidlet.isSoundOn(midlet));
                return;

           case 5:
        	   // The request goes into a shared queue; the listener acts on the reply later, after
        	   // this thread has ended.
        	   HttpRequestQueue.getInstance().enqueue("http://www.sample-studio.example/links/ovibartenderpaidlink.html", null, new LinkListener(this));
                return;
            
           case 6:
        	   HttpRequestQueue.getInstance().enqueue("http://www.sample-studio.example/links/ovisamplestudiopage.html", null, new UrlLauncher(this));
                return;
               
            case 7:
                BarmanMidlet.setKeyTarget(midlet, null);
                BarmanMidlet.setPointerTarget(midlet, null);
                BarmanMidlet.getRenderer(midlet).clearItems();
                BarmanMidlet.setOptionsScreen(midlet, new AboutScreen());
                BarmanMidlet.getOptionsScreen(midlet).setMidlet(lock);
                BarmanMidlet.getOptionsScreen(midlet).setFont(BarmanMidlet.getSmallFont(midlet));
                BarmanMidlet.getOptionsScreen(midlet).setSmallFont(BarmanMidlet.getLargeFont(midlet));
                BarmanMidlet.getOptionsScreen(midlet).setSize(BarmanMidlet.getCanvas(midlet).getWidth() - 1, BarmanMidlet.getCanvas(midlet).getHeight());
                BarmanMidlet.getOptionsScreen(midlet).setPosition(0, 0);
                BarmanMidlet.getOptionsScreen(midlet).reloadImages();
                BarmanMidlet.getRenderer(midlet).addItem(BarmanMidlet.getOptionsScreen(midlet));
                BarmanMidlet.setKeyTarget(midlet, BarmanMidlet.getOptionsScreen(midlet));
                BarmanMidlet.setPointerTarget(midlet, BarmanMidlet.getOptionsScreen(midlet));
                return;
                
            case 8:
            	BarmanMidlet.exitApp(midlet);
            	break;

            default:
            	break;
        }
	}
}
