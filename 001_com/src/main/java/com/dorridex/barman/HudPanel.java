/*
 * Draws the in-game status bar and handles taps on it. From left to right it shows a "Menu" label,
 * the current level, one beer icon per remaining beer and a sound on/off icon, all centred
 * vertically over a tiled background row. The owning GameScreen supplies the font, level, beer
 * count and sound state, and it receives the exit request when "Menu" is tapped.
 */
package com.dorridex.barman;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GraphicsUtil;
import unnamed.Layoutable;
import unnamed.PointerListener;
import unnamed.Utils;

final class HudPanel implements PointerListener, Layoutable
{
    /**
     * paint reads these images, so they must all be set before the first paint.
     */
    Image beerIcon;
    Image soundOnIcon;
    Image soundOffIcon;
    Image panelImage;

    private int x;
    private int y;
    private int width;
    private int height;
    private GameScreen game;

    public HudPanel(GameScreen game)
    {
        this.game = game;
    }

    public final int getHeight()
    {
        return height;
    }

    public final int getWidth()
    {
        return width;
    }

    public final void setSize(int w, int h)
    {
        width = w;
        height = h;
    }

    public final void setPosition(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public final void paint(Graphics g)
    {
        GraphicsUtil.drawTiledRow(g, panelImage, x, x + width, y);
        
        String menuString = "Menu";
        String levelString = "Level: " + game.getLevelOf();

        int menuSize = GameScreen.getSmallFont(game).stringWidth(menuString);
        int levelSize = GameScreen.getSmallFont(game).stringWidth(levelString);

        GameScreen.getSmallFont(game).drawString(g, menuString, 2,
            y + height / 2 - GameScreen.getSmallFont(game).getHeight() / 2,
            -1, 0);

        // Centres the level text between the end of the "Menu" label and the panel's midpoint.
        // Example: x=0, width=240, menuSize=40, levelSize=60 gives (120-40)/2 - 30 + 40 + 2 = 52.
        int levelX = (x + width / 2 - menuSize) / 2 - levelSize / 2 + menuSize + 2;

        GameScreen.getSmallFont(game).drawString(g, levelString, levelX,
            y + height / 2 - GameScreen.getSmallFont(game).getHeight() / 2,
            -65434, 0);

        int beers = GameScreen.getBeersLeft(game);
        // Places the beer row so it ends 8 px left of the sound icon. Example: width 240, 16 px
        // icon, three 10 px beers gives 240-16-33-10 = 181, the row ends at 214, and the icon
        // starts at 222.
        int barX = x + width - soundOnIcon.getWidth() - beers * (beerIcon.getWidth() + 1) - 10;

        for(int i = 0; i < beers; i += 1)
        {
            g.drawImage(beerIcon, barX, y + height / 2 - beerIcon.getHeight() / 2,
                        Graphics.TOP | Graphics.LEFT);
            barX += beerIcon.getWidth() + 1;
        }

        if(GameScreen.isSoundOn(game))
        {
            g.drawImage(soundOnIcon, x + width - soundOnIcon.getWidth() - 2,
                        y + height / 2 - soundOnIcon.getHeight() / 2,
                        Graphics.TOP | Graphics.LEFT);
        }
        else
        {
            g.drawImage(soundOffIcon, x + width - soundOffIcon.getWidth() - 2,
                        y + height / 2 - soundOffIcon.getHeight() / 2,
                        Graphics.TOP | Graphics.LEFT);
        }
    }

    public final void pointerDragged(int x, int y)
    { }

    public final void pointerPressed(int x, int y)
    {
        // Taps are ignored while input is disabled or the game is paused. The hit box below
        // matches where paint draws the label: x from 2, the width of "Menu", and one font line
        // tall.
        if(!GameScreen.isInputEnabled(game) || GameScreen.isPaused(game))
        {
            return;
        }

        // a tap on the "Menu" label leaves the game
        if(Utils.isInside(x, y, 2, this.y + height / 2 - GameScreen.getSmallFont(game).getHeight() / 2,
            GameScreen.getSmallFont(game).stringWidth("Menu"), GameScreen.getSmallFont(game).getHeight()))
        {
            GameScreen.triggerExit(game);
        }
    }

    public final void pointerReleased(int x, int y)
    { }
}
