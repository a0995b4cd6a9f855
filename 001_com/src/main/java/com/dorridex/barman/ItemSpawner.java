/*
 * Each run picks a random lane and, if it has room and a chance roll succeeds, adds a customer
 * built from one of five sprite images. The customer is placed at the bar's left origin, above the
 * bar fill, and given the owner's timer, listener and a random speed.
 */
package com.dorridex.barman;

import java.util.TimerTask;

final class ItemSpawner extends TimerTask
{
	private GameScreen owner;

	private ItemSpawner(GameScreen owner)
	{

		this.owner = owner;
	}

	// The second parameter is unused; it only opens the private constructor to other classes.
	ItemSpawner(GameScreen owner, ItemSpawner ignored)
	{
		this(owner);
	}

	public final void run()
	{



		// Every lane is equally likely; a full lane makes this run spawn nothing rather than try
		// another lane.
		int laneNumber = GameScreen.getRandom(owner).nextInt(GameScreen.getLaneCount(owner));

		if (GameScreen.getCustomerLanes(owner)[laneNumber].size() >= GameScreen.getMaxCustsInLane(owner))
		{
			return;
		}

		// The odds are chance in 100; a chance of 0 never spawns.
		if (GameScreen.getRandom(owner).nextInt(100) < GameScreen.getCustsAddChance(owner))
		{
			int imageNumber = GameScreen.getRandom(owner).nextInt(5);

			Customer customer = new Customer(GameScreen.getSpriteImages(owner)
					[imageNumber], GameScreen.getSpriteImages(owner)
					[imageNumber].getWidth() / 3, GameScreen.getSpriteImages(owner)
					[imageNumber].getHeight());
			// customerTop is the bar's bottom edge raised by the height of the bar fill image.
			int customerTop = GameScreen.getBars(owner)[laneNumber].getOriginY()
			+ GameScreen.getBars(owner)[laneNumber].getBarHeight()
			- GameScreen.getBarFillImage(owner).getHeight();

			customer.setPosition(GameScreen.getBars(owner)[laneNumber].getOriginX()
					- GameScreen.getSpriteImages(owner)[imageNumber].getWidth() / 3 / 2 + 1,
					customerTop
							- (GameScreen.getSpriteImages(owner)[imageNumber].getHeight() * 5) / 6);
			customer.setTimer(GameScreen.getTimer(owner));
			customer.setListener(owner.getSelf());
			// The speed lies from min up to max minus one, e.g. min 2 and max 5 give 2, 3 or 4;
			// equal bounds give min.
			customer.setSpeed(GameScreen.getMinCustsSpeed(owner)
					+ ((GameScreen.getMaxCustsSpeed(owner) - GameScreen.getMinCustsSpeed(owner) == 0 ? 0 : GameScreen.getRandom(owner).nextInt(
							GameScreen.getMaxCustsSpeed(owner) - GameScreen.getMinCustsSpeed(owner)))));
			// Only the add is locked; the size check above runs without the lane's lock.
			synchronized (GameScreen.getCustomerLanes(owner)[laneNumber])
			{
				GameScreen.getCustomerLanes(owner)[laneNumber].add(customer);
			}
		}
	}
}
