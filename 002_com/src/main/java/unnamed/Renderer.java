/*
 * Paints a list of widgets onto a game canvas from its own thread while it is active. The
 * constructor starts that thread, which sleeps on this object's monitor until start() sets the
 * active flag and calls notify. stop() clears the flag, so the loop finishes its current frame and
 * waits again. Adding widgets, clearing the list and copying it for a frame all hold this object's
 * lock, so the list can change between frames while the painting works from a copy without the
 * lock. Widgets are drawn in the order they were added, clipped to the last size given by setSize
 * or sizeChanged.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class Renderer implements Runnable, SizeListener, Stage
{
  private Vector items = new Vector();
  private GameCanvas canvas;
  private Graphics graphics;
  private Thread thread;
  private boolean active;
  private boolean running;
  private int width;
  private int height;
  /**
   * Reused for every frame; Vector.copyInto needs it to be at least as long as the list, so the
   * list can hold at most 1000 widgets.
   */
  private Object[] snapshot = new Object[1000];

  public Renderer(GameCanvas canvas, Graphics graphics) {
    this.canvas = canvas;
    this.graphics = graphics;
    // The thread starts in the constructor, paused until start() is called.
    this.thread = new Thread(this);
    this.active = false;
    this.running = true;
    this.thread.start();
  }

  public final void setSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public final synchronized void setScreen(Widget item) {
    this.items.addElement(item);
  }

  public final void add(Widget item) {
    setScreen(item);
  }

  /**
   * Returns the live vector, not a copy, so a caller that walks it from another thread should hold
   * this renderer's lock, as Play.onStage does.
   */
  public final synchronized Vector getScreens() {
    return this.items;
  }

  public final synchronized void clear() {
    this.items.removeAllElements();
  }

  public final synchronized void start() {
    this.active = true;
    notify();
  }

  public final synchronized void stop() {
    this.active = false;
  }

  public final void run() {
    while (this.running) {
      synchronized (this) {
        if (!this.active) {
          try {
            // Waits for start(). The outer loop checks again after each wake-up.
            wait();
          }
          catch (InterruptedException ignored) {
          }
        }
      }

      while (this.active) {
        this.graphics.setClip(0, 0, this.width, this.height);
        // setColor keeps only the low 24 bits, so each frame starts from a black fill and no
        // earlier pixels show through.
        this.graphics.setColor(-16777216);
        this.graphics.fillRect(0, 0, this.width, this.height);
        
        int size;
        int i;
        // Copy the item list so painting happens outside the lock
        synchronized (this) {
          size = this.items.size();
          this.items.copyInto(this.snapshot);
          i = 0;
        }

        while (i < size) {
          ((Widget)this.snapshot[i]).paint(this.graphics);
          i++;
        }

        this.canvas.flushGraphics();
        synchronized (this) {
          try {
            // Waiting on the monitor gives up the lock, so setScreen and clear can run between
            // frames.
            wait(10L);
          }
          catch (InterruptedException ignored)
          {
          }
        }
      }
    }
  }

  public final synchronized void sizeChanged(int width, int height) {
    setSize(width, height);
  }

  public static boolean isActive(Renderer renderer) {
    return renderer.active;
  }
}
