package com.dorridex.barman;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.BitmapFont;
import unnamed.KeyListener;
import unnamed.PointerListener;
import unnamed.ResourceLoader;
import unnamed.ScrollableList;
import unnamed.Sized;
import unnamed.Util;

/**
 * About screen: a scrolling instructions box under a title row with a close button, and credit
 * lines at the bottom.
 */
public final class HelpScreen implements KeyListener, PointerListener, Sized
{
	/**
	 * The text holds literal backslash-n pairs, not newline characters; ScrollableList.setText
	 * turns them into line breaks.
	 */
	private static final String instructionsText = new StringBuffer().append(BarmanMidlet.appTitle).append(
			"\\nInstructions:\\n" +
			"It's late at night and all you want to do is close the bar and go home.\\n" +
			"But the customers keep coming in for a drink and won't be happy if they dont get one.\\n" +
			"You can't afford breaking too many glasses or not serving the customers in time or you might find yourself out of a job.\\n" +
			"Survive all 20 levels to close up for the day and go home to rest for tomorrow night.\\n" +
	"Have Fun").toString();

	/**
	 * Holds no text until reloadImages calls setText.
	 */
	private ScrollableList textBox = new ScrollableList();

	private Image closeIcon = null;

	private int x;

	private int y;

	private int width, height;

	/**
	 * While this is null, close does nothing, so the screen stays up until setMidlet runs.
	 */
	private BarmanMidlet midlet = null;

	private BitmapFont font;

	private BitmapFont titleFont;

	public HelpScreen()
	{
		textBox.clearSelection(-1);
		textBox.setColor(-65536);

		// Missing images leave closeIcon null; the layout and drawing code then fall back to the
		// text "Close".
		try
		{
			// If close_icon.png fails, the bullet icon is not attempted either, since both share
			// one try.
			closeIcon = Image.createImage(ResourceLoader.openResource("close_icon.png"));

			textBox.setScrollIcon(Image.createImage(ResourceLoader.openResource("bulletpoint.png")));
		}
		catch (IOException e)
		{
		}
	}

	private void close()
	{
		if (midlet != null)
		midlet.closeSubScreens();
	}

	public final void keyPressed(int keyCode, int actionCode)
	{
		// Presses only scroll; closing happens on release, so one keystroke cannot both scroll and
		// close.
		textBox.keyPressed(keyCode, actionCode);
	}

	public final void keyReleased(int keyCode, int actionCode)
	{
		// Action code 8 (FIRE) or any key Util.isActionKey accepts closes the screen; every other
		// key scrolls the box.
		if (actionCode == Canvas.FIRE || Util.isActionKey(keyCode))
		close();
		else
		textBox.keyReleased(keyCode, actionCode);
	}
	public final void keyRepeated(int keyCode, int actionCode)
	{
		textBox.keyRepeated(keyCode, actionCode);
	}

	/**
	 * Drags outside the box are dropped.
	 */
	public final void pointerDragged(int x, int y)
	{
		if (Util.contains(x, y, textBox.getX(), textBox.getY(), textBox.getWidth(), textBox.getHeight()))
		textBox.pointerDragged(x, y);
	}
	public final void pointerPressed(int x, int y)
	{
		// Taps inside the text box go to it; elsewhere only the close button's area reacts.
		if (Util.contains(x, y, textBox.getX(), textBox.getY(), textBox.getWidth(), textBox.getHeight()))
		{
			textBox.pointerPressed(x, y);
		}
		else
		{
			// The parameters x and y hide the fields, so the screen's own position is read through
			// this.x and this.y.
			int closeButtonX, closeButtonY, closeButtonWidth, closeButtonHeight;

			// The button hit box matches what paint draws: the icon at the top-right corner, or
			// the word "Close" with four extra pixels of height.
			closeButtonX = this.x + width - (closeIcon != null ? closeIcon.getWidth() : font.measureWidth("Close"));
			closeButtonY = this.y;
			closeButtonWidth = closeIcon != null ? closeIcon.getWidth() : font.measureWidth("Close");
			// E.g. no icon and a 12 px font: the hit box is 16 px tall and as wide as the word.
			closeButtonHeight = closeIcon != null ? closeIcon.getHeight() : 4 + font.getLineHeight();

			// A tap outside both the box and the button does nothing.
			if (Util.contains(x, y, closeButtonX, closeButtonY, closeButtonWidth, closeButtonHeight))
			close();
		}
	}
	public final void pointerReleased(int x, int y)
	{
		if (Util.contains(x, y, textBox.getX(), textBox.getY(), textBox.getWidth(), textBox.getHeight()))
		textBox.pointerReleased(x, y);
	}

	/**
	 * Height has no getter; callers read only the width.
	 */
	public final int getWidth()
	{
		return width;
	}

	public final void setSize(int newWidth, int newHeight)
	{
		// The fields are set before the box is sized; font and titleFont must already be set or
		// this throws.
		this.width = newWidth;
		this.height = newHeight;

		// The box height leaves room for the two credit lines, the title row and 6 px of gaps.
		// E.g. a 240 height, a 12 px font and a 20 px title font with no icon give 240 - 24 - 20 -
		// 6 = 190.
		textBox.setSize(newWidth, newHeight - (font.getLineHeight() << 1) - Math.max(closeIcon != null ? closeIcon.getHeight() : 0, titleFont.getLineHeight()) - 6);
	}

	public final void setPosition(int x, int y)
	{
		this.x = x;
		// Uses the closeIcon loaded so far; reloadImages runs later and does not move the box
		// again.
		this.y = y;

		// The box starts 2 px below the title row, which is as tall as the taller of the close
		// icon and the title font.
		textBox.setPosition(x, y + Math.max(closeIcon != null ? closeIcon.getHeight() : 0, titleFont.getLineHeight()) + 2);
	}

	public final void paint(Graphics g)
	{
		// Read once per paint for the two credit lines.
		int fontHeight = font.getLineHeight();

		// With an icon the title is centred vertically against it; otherwise it is drawn at the
		// top.
		titleFont.drawStringShadowed(g, "ABOUT", x + (width / 2) - (titleFont.measureWidth("ABOUT") / 2), y + 1 + (closeIcon != null ? (closeIcon.getHeight() / 2 - titleFont.getLineHeight() / 2) : 0), -2842601, -1, 0);

		// Drawn at the same spot pointerPressed tests, so drawing and hit box change together.
		if (closeIcon != null)
		g.drawImage(closeIcon, x + width - closeIcon.getWidth(), y, Graphics.TOP | Graphics.LEFT);
		else
		font.drawString(g, "Close", x + width - font.measureWidth("Close"), y, -65536, 0);


		// The credit lines are centred on width / 2 and height with no x or y offset, so they line
		// up only when the screen sits at the origin.
		font.drawStringOutlined(g, new StringBuffer().append("Made by ").append(BarmanMidlet.vendorName).append("(c).").toString(), width / 2 - font.measureWidth(new StringBuffer().append("Made by ").append(BarmanMidlet.vendorName).append("(c).").toString()) / 2, height - (fontHeight << 1) - 2, 16777215, 16711680, 0);
		// One line below the credit line; e.g. height 240 and a 12 px font put them at y 214 and
		// 226.
		font.drawStringOutlined(g, "Version 1.2", width / 2 - font.measureWidth("Version 1.2") / 2, height - fontHeight - 2, 16777215, 16711680, 0);

		// Painted last, so the box sits above anything drawn before it in the same area.
		textBox.paint(g);
	}


	/**
	 * setSmallFont must be called before setSize or pointerPressed, since both read font.
	 */
	public final void setSmallFont(BitmapFont newFont)
	{
		this.font = newFont;
		// The box shares this font, so its line layout changes with it.
		this.textBox.setFont(newFont);
	}

	public final void setMidlet(BarmanMidlet newMidlet)
	{
		this.midlet = newMidlet;
	}

	/**
	 * Reloads the images and sets the text; until this runs, the box has no text.
	 */
	public final void reloadImages()
	{
		try
		{
			// A failure here leaves the earlier closeIcon in place; if only the bullet icon fails,
			// the new close icon is kept.
			closeIcon = Image.createImage(ResourceLoader.openResource("close_icon.png"));

			textBox.setScrollIcon(Image.createImage(ResourceLoader.openResource("bulletpoint.png")));
		}
		catch (IOException ioe)
		{
		}
		
		// Runs even when loading failed, so the text is set in every case.
		textBox.setText(instructionsText);
	}

	/**
	 * setTitleFont must be called before setSize or setPosition, since both read it.
	 */
	public final void setTitleFont(BitmapFont newFont)
	{
		this.titleFont = newFont;
	}

	/**
	 * Static accessor used from outside to reach the private list.
	 */
	static ScrollableList getTextBox(HelpScreen screen)
	{
		return screen.textBox;
	}
}
