package com.dorridex.barman;

import java.util.TimerTask;

final class SpriteResetTask extends TimerTask
{
	private Customer sprite;
	private final Customer listener;
	
	SpriteResetTask(Customer sprite, Customer listener)
	{
		super();
		this.sprite = sprite;
		this.listener = listener;
	}
		
	public final void run()
	{
	    // Puts the sprite back into its walking state and walking animation once the drop delay
	    // has passed.
	    Customer.setState(sprite, 1);
	    sprite.setFrameSequence(Customer.frameSequence);
	    
	    // The listener is told so it can send the next beer.
	    if(Customer.getListener(sprite) != null)
	    {
            Customer.getListener(sprite).dispatchBeer(listener);
        }
	}
}
