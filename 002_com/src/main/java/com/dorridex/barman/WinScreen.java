package com.dorridex.barman;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Images;
import unnamed.ResourceLoader;
import unnamed.Widget;

/**
 * Screen displayed when the player wins the game.
 * Shows the win image.
 */
final class WinScreen implements Widget
{
    private Image image;      // Win screen image
    private GameEngine game;  // Reference to game engine

    /**
     * Creates a new win screen.
     * @param g Reference to the game engine
     */
    WinScreen(GameEngine g)
    {
        game = g;
        image = null;
    }

    /**
     * Paints the win screen image.
     * Lazy-loads the image on first paint.
     */
    public void paint(Graphics g)
    {
        // A failed load leaves the image null, so the load is retried on every paint.
        if (image == null)
        {
            try
            {
                InputStream in = ResourceLoader.openResource("win.png");
                try
                {
                    image = Image.createImage(in);
                }
                finally
                {
                    in.close();
                }
            }
            catch(IOException ex) { }
        }

        // Centred over the playfield on opaque black.
        Images.draw(g,
                    image,
                    game.width,
                    game.height,
                    0xff000000);
    }
}
