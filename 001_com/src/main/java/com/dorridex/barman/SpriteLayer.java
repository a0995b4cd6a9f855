/*
 * Holds the glass sprites of a scene in a Vector and draws each at its position, choosing one of
 * four images by velocity sign and broken flag.
 */
package com.dorridex.barman;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Paintable;

/**
 * Thread-safe list of Glass sprites; every method locks the layer.
 */
public final class SpriteLayer implements Paintable
{
	private Vector items;

	private Image fullImage;
	private Image emptyImage;
	private Image fullBrokenImage;
	private Image emptyBrokenImage;

	public SpriteLayer(Image fullImage, Image emptyImage,
			Image fullBrokenImage, Image emptyBrokenImage)
	{
		this.fullImage = fullImage;
		this.emptyImage = emptyImage;
		this.fullBrokenImage = fullBrokenImage;
		this.emptyBrokenImage = emptyBrokenImage;

		// The initial capacity of 50 only presizes the Vector, which grows past it as needed.
		items = new Vector(50);
	}

	public final synchronized int getCount()
	{
		return items.size();
	}
	
	public final synchronized Glass get(int index)
	{
		// An index past the end gives null, but a negative index still throws from elementAt.
		if (index >= items.size())
		return null;
		
		return (Glass)items.elementAt(index);
	}

	public final synchronized void paint(Graphics g)
	{
		// Holding the lock, the list cannot change through this class while the loop runs.
		int count = items.size();

		for (int iter = 0; iter < count; ++ iter)
		{
			Glass sprite = (Glass)items.elementAt(iter);
			
			// A negative velocity picks the full image; the broken flag chooses the broken
			// version.
			g.drawImage(Glass.velocityOf(sprite) < 0 ? (sprite.broken ? fullBrokenImage : fullImage) : (sprite.broken ? emptyBrokenImage : emptyImage), sprite.x, sprite.y,
					Graphics.TOP | Graphics.LEFT);
		}
	}

	public final synchronized void add(Glass state)
	{
		items.addElement(state);
	}

	public final synchronized void remove(Glass state)
	{
		items.removeElement(state);
	}

	public final synchronized void removeAt(int index)
	{
		// Unlike get, an out-of-range index throws here.
		items.removeElementAt(index);
	}

	public final synchronized void clear()
	{
		items.removeAllElements();
	}
}
