/*
 * Paints the win image across the play area above the status bar, using the game's reduced
 * screenHeight. The image loads on the first paint; if loading fails it stays null and is tried
 * again on each paint.
 */
package com.dorridex.barman;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GraphicsUtil;
import unnamed.Paintable;
import unnamed.ResourceLoader;

final class WinPainter implements Paintable
{
    private Image winImage;
    private GameScreen game;
	
    WinPainter(GameScreen game)
    {
        this.game = game;
        this.winImage = null;
    }
	
	public final void paint(Graphics g)
	{
		if(winImage == null)
		{
        	try
        	{
				winImage = Image.createImage(ResourceLoader.openResource("win.png")); 
         	}
         	catch (IOException e)
         	{
         	}
		}

		GraphicsUtil.drawBox(g, winImage, game.screenWidth, game.screenHeight, 0xff000000);
	}
}
