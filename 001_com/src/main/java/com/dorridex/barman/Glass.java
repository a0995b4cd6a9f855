package com.dorridex.barman;

/**
 * A glass sliding along a bar: a full beer moves left (negative velocity), an empty glass right.
 * broken marks a broken glass.
 */
final class Glass
{
	int x;
	int y;
	boolean broken;
	/**
	 * Pixels per advance step; the sign gives the direction along the bar.
	 */
	private int velocity;

	Glass(int x, int y)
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

	static int velocityOf(Glass glass)
	{
		return glass.velocity;
	}
}
