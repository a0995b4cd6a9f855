/*
 * Draws one bar counter from tiled images, clipped to the bar width plus padding and the bar
 * height, and restores the caller's clip afterwards. The setters only store geometry and level,
 * and paint reads them on every call, so they must be set before the first paint.
 */
package com.dorridex.barman;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GraphicsUtil;
import unnamed.Paintable;

public final class BarPainter implements Paintable
{
	private int originX, originY;
	private int barWidth, barHeight, padding;
	private int level;

	private Image cornerImage, bottomLeftImage, bottomRightImage, bottomImage, topImage;

	public BarPainter(Image cornerImage, Image bottomLeftImage, Image bottomRightImage,
			Image bottomImage, Image topImage)
	{
		this.cornerImage = cornerImage;
		this.bottomLeftImage = bottomLeftImage;
		this.bottomRightImage = bottomRightImage;
		this.bottomImage = bottomImage;
		this.topImage = topImage;
	}


	public final void paint(Graphics g)
	{
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();

		g.setClip(originX, originY, barWidth + padding, barHeight);

		// The top image fills everything above the bottom strip; the bottom image tiles the
		// strip's last 30 px of bar plus the padding.
		GraphicsUtil.drawTiledArea(g, topImage, originX, originY, barWidth + padding, barHeight - bottomImage.getHeight());
		GraphicsUtil.drawTiledArea(g, bottomImage, originX + barWidth - 30, originY + barHeight - bottomImage.getHeight(), 30 + padding, bottomImage.getHeight());
		// The bottom-left image repeats up to where the bottom-right end piece starts, so the end
		// piece sits flush with the bar's right edge rather than the padding's.
		GraphicsUtil.drawTiledRow(g, bottomLeftImage, originX, originX + barWidth - bottomRightImage.getWidth(), originY + barHeight - bottomLeftImage.getHeight());
		g.drawImage(bottomRightImage, originX + barWidth - bottomRightImage.getWidth(), originY + barHeight - bottomLeftImage.getHeight(), Graphics.TOP | Graphics.LEFT);

		// The corner piece rises by half the level: with origin y 100, bar height 40, level 10 and
		// a 20 px corner it is drawn at 140 - 5 - 16 = 119.
		g.drawImage(cornerImage, (originX + barWidth) + padding -
				cornerImage.getWidth(), (originY + barHeight) -
				(level / 2) - ((cornerImage.getHeight() * 4) / 5), Graphics
				.TOP | Graphics.LEFT);

		g.setClip(clipX, clipY, clipW, clipH);
	}

	public final void setOrigin(int newOriginX, int newOriginY)
	{
		this.originX = 0;
		this.originY = newOriginY;
	}

	public final void setBarSize(int newBarWidth, int newBarHeight)
	{
		this.barWidth = newBarWidth;
		this.barHeight = newBarHeight;
	}

	public final int getBarHeight()
	{
		return barHeight;
	}

	public final int getBarWidth()
	{
		return barWidth;
	}

	public final int getOriginX()
	{
		return originX;
	}

	public final int getOriginY()
	{
		return originY;
	}

	public final void setPadding(int newPadding)
	{
		this.padding = newPadding;
	}

	public final void setLevel(int newLevel)
	{
		this.level = newLevel;
	}
}
