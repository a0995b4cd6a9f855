package com.dorridex.barman;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.BitmapFont;
import unnamed.Images;
import unnamed.KeyListener;
import unnamed.Pair;
import unnamed.PointerListener;
import unnamed.ResourceLoader;
import unnamed.Sized;
import unnamed.Util;

/**
 * Score panel component.
 * Shows high scores table with animated beer sprites and close button.
 */
public final class ScorePanel implements KeyListener, PointerListener, Sized
{
    private int left, top;          // Panel position on screen
    private int width, height;       // Panel dimensions
    private BitmapFont smallFont;   // Small font for scores
    private BitmapFont titleFont;   // Bold font for title
    private Image closeIcon;        // Close button icon

    private Image barImage;         // Bar background image
    private Image beerImage;        // Beer mug sprite for animation
    private BarmanMidlet midlet;     // Reference to midlet for return
    private HighScores scoreTable;  // Score data
    private Timer timer;            // Timer for scroll animation
    private TimerTask scrollTask;   // Task for beer animation
    private int palette;            // Palette index passed to the fonts
    private int beerStartX;         // X position of first beer
    private boolean pressed;        // Button press tracking

    /**
     * Creates a score panel with the given high scores.
     * Loads icons and initializes the beer animation.
     */
    public ScorePanel(HighScores sc)
    {
        scoreTable = sc;
        // A missing image leaves its field null; paint uses barImage and beerImage without a
        // check, while closeIcon has a text fallback, so it is loaded last.
        try
        {
            barImage = Image.createImage(ResourceLoader.openResource("barfill.png"));
            beerImage = Image.createImage(ResourceLoader.openResource("beerfull.png"));
            closeIcon = Image.createImage(ResourceLoader.openResource("close_icon.png"));
        }
        catch(IOException ex)
		{
		}
        // Starts with the one-way fill scroll; startScroll swaps in the looping scroll.
        scrollTask = new BarFillScrollTask(this);
        pressed = false;
    }

    /** Resets the beers, swaps in the looping scroll task and notifies the midlet */
    private void startScroll()
    {
        // The new task is only created here; it runs once startTimer schedules it.
        beerStartX = left + width - 10;
        scrollTask.cancel();
        scrollTask = new BarScrollTask(this);
        
        if (midlet != null)
        {
        	midlet.closeSubScreens();
        }
    }
    
    /** Handles key presses for panel control */
    public void keyPressed(int code, int gameAction)
    {
        if (gameAction == Canvas.FIRE || Util.isActionKey(code))
        {
            pressed = true;
        }
    }

    /** Handles key releases - closes panel on action */
    public void keyReleased(int code, int gameAction)
    {
        // Closes only on the release of a FIRE or action key pressed while the panel was shown.
        if (pressed && (gameAction == Canvas.FIRE ||
            Util.isActionKey(code)))
        {
            startScroll();
            pressed = false;
        }
    }
    
    /** Handles pointer drag events */
    public void pointerDragged(int x, int y)
    {
    }

    /** Handles pointer move events */
    public void keyRepeated(int code, int gameAction)
    {
    }

    /** Handles pointer press - tracks close button */
    public void pointerPressed(int x, int y)
    {
        int closeY = top;
        int closeWidth;
        int closeX;
        int closeHeight;
        String text = "CLOSE";
        
        // The close button area matches where paint draws it: the icon at the top-right, or the
        // text "CLOSE" when the icon failed to load.
        if(closeIcon != null)
        {
            closeWidth = closeIcon.getWidth();
            closeHeight = closeIcon.getHeight();
            closeX = left + width - closeIcon.getWidth();
        }
        else
        {
            closeWidth = smallFont.measureWidth(text);
            // With no icon, smallFont must be set before any pointer event, or this throws.
            closeHeight = smallFont.getLineHeight() + 4;
            closeX = left + width - smallFont.measureWidth(text);
        }

        if (Util.contains(x, y, closeX, closeY, closeWidth, closeHeight))
        {
            pressed = true;
        }
    }

    /** Handles pointer release - closes panel when over close button */
    public void pointerReleased(int x, int y)
    {
        int closeY = top;
        int closeHeight;
        int closeWidth;
        int closeX;
        String text = "CLOSE";
        
        if(closeIcon != null)
        {
            closeWidth = closeIcon.getWidth();
            closeHeight = closeIcon.getHeight();
            closeX = left + width - closeIcon.getWidth();
        }
        else
        {
            closeWidth = smallFont.measureWidth(text);
            closeHeight = smallFont.getLineHeight() + 4;
            closeX = left + width - smallFont.measureWidth(text);
        }

        // Closes only when both press and release land on the button; pressed is cleared either
        // way.
        if (pressed & Util.contains(x, y, closeX, closeY, closeWidth, closeHeight))
        {
            startScroll();
        }
        pressed = false;
    }

    /** Returns the panel width */
    public int getWidth()
    {
        return width;
    }

    /** Sets the panel size */
    public void setSize(int width, int height)
    {
        this.width = width;
        this.height = height;
        // Both size and position reset the beers to start 10 pixels inside the right edge.
        beerStartX = left + this.width - 10;
    }

    /** Sets the panel position */
    public void setPosition(int left, int top)
    {
        this.left = left;
        this.top = top;
        beerStartX = this.left + this.width - 10;
    }

    /** Draws the score panel with bar background, beers, and high scores table */
    public void paint(Graphics g)
    {
        Pair[] scores = scoreTable.getScores();
        Images.tile(g,
                    barImage,
                    left,
                    left + width,
                    top + height - barImage.getHeight());

        int y = top + height - barImage.getHeight() - beerImage.getHeight()/2;
        int x = beerStartX;
        // Beers are spaced 20 pixels apart from beerStartX to the right edge, matching the
        // 20-pixel shift in the scroll tasks.
        for ( ; x < left + width; x+=20)
        {
            g.drawImage(beerImage, x, y, Graphics.LEFT | Graphics.TOP);
        }

        int baseLine = top;
        
        if(closeIcon != null)
        {
            g.drawImage(closeIcon, left + width - closeIcon.getWidth(), baseLine, Graphics.LEFT | Graphics.TOP);
        }
        else
        {
            smallFont.drawString(g,
                        "CLOSE",
                        left + width - smallFont.measureWidth("CLOSE"),
                        baseLine,
                        0xffff0000,
                        palette);
        }

        titleFont.drawStringShadowed(
                     g,
                     "HIGHSCORE",
                     left+width/2 - titleFont.measureWidth("HIGHSCORE")/2,
                     baseLine+1+(closeIcon != null ? closeIcon.getHeight()/2 - titleFont.getLineHeight()/2 : 0),
                     0xffff0000,
                     0xff737373,
                     palette);

        for (int i=0; i<scores.length; i++)
        {
            // Rows start 15 pixels below the taller of icon and title; each row adds a line height
            // plus 5. Example: title 12, line 10 gives rows at top+27, +42, +57.
            baseLine = top + (closeIcon != null ? Math.max(closeIcon.getHeight(), titleFont.getLineHeight()) : titleFont.getLineHeight()) +
                          15 + i * smallFont.getLineHeight() + i * 5;
            smallFont.drawStringDirectional(
                        g,
                        "LEVEL: " + scores[i].getFirst(),
                        (left+width/2) - smallFont.measureWidth("LEVEL: 000") - 6,
                        baseLine,
                        0xffc0c0c0,
                        0xffffffff,
                        palette);
            smallFont.drawStringDirectional(
                        g,
                        "SCORE: " + scores[i].getSecond() + " pts",
                        left+width/2,
                        baseLine,
                        0xffc0c0c0,
                        0xffffffff,
                        palette);
        }
    }

    public void setSmallFont(BitmapFont f)
    {
        smallFont = f;
    }

    public void setMidlet(BarmanMidlet m)
    {
        midlet = m;
    }

    public void loadCloseIcon()
    {
        try
        {
            closeIcon = Image.createImage(ResourceLoader.openResource("close_icon.png"));
        }
        catch(IOException ex) { }
    }

    public void setTimer(Timer t)
    {
        timer = t;
    }
    
    public void startTimer()
    {
        timer.schedule(scrollTask, 0, 80);
    }

    public void resetPalette(int p)
    {
        // The argument is ignored; the palette is always set back to 0.
        palette = 0;
    }

    public void setTitleFont(BitmapFont f)
    {
        titleFont = f;
    }

    static int getBeerStartX(ScorePanel p)
    {
        return p.beerStartX;
    }

    static void setBeerStartX(ScorePanel p, int x)
    {
        p.beerStartX = x;
    }

    static Image getBeerImage(ScorePanel p)
    {
        return p.beerImage;
    }

    static int getLeft(ScorePanel p)
    {
        return p.left;
    }
}
