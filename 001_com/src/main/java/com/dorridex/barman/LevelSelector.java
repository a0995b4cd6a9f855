/*
 * A menu label that shows the difficulty with an arrow on each side. Left and right keys, or a
 * release on the left or right half, change the difficulty. Each change clamps the index between 0
 * and maxDifficulty, passes it to the game screen through setDifficulty, and relabels the text
 * from the difficulties table.
 */
package com.dorridex.barman;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.LabelWidget;
import unnamed.ResourceLoader;
import unnamed.Utils;

final class LevelSelector extends LabelWidget
{
    private Image leftArrow;
    private Image rightArrow;
    private BarmanMidlet midlet;
    
    LevelSelector (BarmanMidlet midlet, int itemId, String text)
    {
        super(2, text);
        this.midlet = midlet;
    }

    public final void paint (Graphics g)
    {
        super.paint (g);
        // This local holds the text width and hides the widget's width field, which the lines
        // below read as this.width.
        int width = getFont().stringWidth(getText());
        try
        {
            // The arrows load once, on the first paint, and the right arrow is the left one
            // mirrored. Load or draw errors are ignored, which leaves the plain label.
            if (leftArrow == null)
            {
                leftArrow = Image.createImage(ResourceLoader.openResource("arrow_left.png"));
                rightArrow = Image.createImage(leftArrow, 0, 0,
                                               leftArrow.getWidth(),
                                               leftArrow.getHeight(),
                                               Sprite.TRANS_MIRROR);
            }
            
            // The arrows are placed around text centered in the widget: the left one ends 5 px
            // before the text and the right one starts 7 px after it. With a 200 px widget at x 0
            // and 80 px of text, the text spans 60 to 140 and the right arrow starts at 147.
            g.drawImage(leftArrow, posX + this.width / 2 - width / 2 - leftArrow.getWidth() - 5, posY + height / 2 - leftArrow.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            g.drawImage(rightArrow, posX + this.width / 2 - width / 2 + width + 2 + 5, posY + height / 2 - leftArrow.getHeight() / 2, Graphics.TOP | Graphics.LEFT);

        }
        catch (Exception e)
        {
        }
        
    }
    
    public final void keyPressed ( int keyCode, int action )
    {
        if (action == Canvas.LEFT)
        {
            BarmanMidlet.setLevel(midlet, Math.max (BarmanMidlet.getLevel(midlet)-1, 0));
            BarmanMidlet.getCurrentMenu(midlet).setDifficulty(BarmanMidlet.getLevel(midlet));
            setText("Level: " + BarmanMidlet.difficulties[BarmanMidlet.getLevel(midlet)]);
        }
        if (action == Canvas.RIGHT)
        {
            BarmanMidlet.setLevel(midlet, Math.min (BarmanMidlet.getLevel(midlet)+1, BarmanMidlet.maxDifficulty));
            BarmanMidlet.getCurrentMenu(midlet).setDifficulty(BarmanMidlet.getLevel(midlet));
            setText("Level: " + BarmanMidlet.difficulties[BarmanMidlet.getLevel(midlet)]);
        }
    }

     public final void pointerReleased(int x, int y)
    {
        // A release in the left half lowers the difficulty, and one in the right half raises it.
        if (Utils.isInside(x, y, posX, posY, width / 2, height))
        {
            BarmanMidlet.setLevel(midlet, Math.max (BarmanMidlet.getLevel(midlet)-1, 0));
            BarmanMidlet.getCurrentMenu(midlet).setDifficulty(BarmanMidlet.getLevel(midlet));
            setText("Level: " + BarmanMidlet.difficulties[BarmanMidlet.getLevel(midlet)]);
        }
        if (Utils.isInside(x, y, posX +  width / 2, posY, width / 2, height))
        {
            BarmanMidlet.setLevel(midlet, Math.min (BarmanMidlet.getLevel(midlet)+1, BarmanMidlet.maxDifficulty));
            BarmanMidlet.getCurrentMenu(midlet).setDifficulty(BarmanMidlet.getLevel(midlet));
            setText("Level: " + BarmanMidlet.difficulties[BarmanMidlet.getLevel(midlet)]);
        }
    } 
}
