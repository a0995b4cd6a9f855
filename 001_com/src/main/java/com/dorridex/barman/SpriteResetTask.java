package com.dorridex.barman;

import java.util.TimerTask;

final class SpriteResetTask extends TimerTask
{
	private FallingSprite sprite;
	private final FallingSprite listener;
	
	SpriteResetTask(FallingSprite sprite, FallingSprite listener)
	{
		super();
		this.sprite = sprite;
		this.listener = listener;
	}
		
	public final void run()
	{
	    // Puts the sprite back into its walking state and walking animation once the drop delay
	    // has passed.
	    FallingSprite.setState(sprite, 1);
	    sprite.setFrameSequence(FallingSprite.frameSequence);
	    
	    // The listener is told so it can send the next beer.
	    if(FallingSprite.getListener(sprite) != null)
	    {
            FallingSprite.getListener(sprite).dispatchBeer(listener);
        }
	}
}
