/*
 * Timer task that requests a repaint of the current canvas on each run and swallows any exception
 * thrown.
 */
package unnamed;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

public final class RepaintTask extends TimerTask {

    public final void run() {

        try {
            ((Canvas) Game.currentCanvas()).repaint();
        } catch (Exception ignored) {
        }
    }
}
