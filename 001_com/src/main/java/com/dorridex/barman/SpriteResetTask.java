package com.dorridex.barman;

import java.util.TimerTask;

final class SpriteResetTask extends TimerTask
{
	private Customer sprite;
	private final Customer customer;
	
	SpriteResetTask(Customer sprite, Customer customer)
	{
		super();
		this.sprite = sprite;
		this.customer = customer;
	}
		
	public final void run()
	{
	    // Puts the sprite back into its walking state and walking animation once the serve delay
	    // has passed.
	    Customer.setState(sprite, 1);
	    sprite.setFrameSequence(Customer.frameSequence);
	    
	    // The listener is told so it can send the next beer.
	    if(Customer.getListener(sprite) != null)
	    {
            Customer.getListener(sprite).dispatchBeer(customer);
        }
	}
}
