package com.dorridex.barman;

/**
 * A glass sliding along a bar: a full beer moves left (negative velocity), an empty glass right.
 * flipped marks a broken glass.
 */
final class FillState
{
	int x;
	int y;
	boolean flipped;
	private int velocity;

	FillState(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	final void setVelocity(int velocity)
	{
		this.velocity = velocity;
	}

	final int getVelocity()
	{
		return velocity;
	}

	// One step along the bar.
	final void advance()
	{
		x += velocity;
	}

	static int getFillLevel(FillState state)
	{
		return state.velocity;
	}
}
