/*
 * Animated backdrop that draws a background image with ten bubble sprites over it, each sprite
 * picked by how high its bubble sits. The constructor loads the three bubble images and the
 * background through ResourceLoader. The first paint scatters the bubbles at random, and later
 * paints draw them at their stored coordinates. Motion comes from outside: start schedules a
 * BubbleUpdateTask built with this view on the Timer given to setTimer, and the static accessors
 * give package code the shared bubble array, random source, images and started flag. setTimer must
 * be called before start.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BubbleView extends Component implements Sized {

    private Image background = null;

    private Image[] bubbleImages;

    private Pair[] bubbles;

    private boolean started;

    private Random random;

    private TimerTask task;
    private Timer timer;

    private int interval;

    public BubbleView(String background, int width, int height) {
        setSize(width, height);
        started = false;
        interval = 100;
        this.random = new Random(System.currentTimeMillis());

        bubbleImages = new Image[3];
        bubbles = new Pair[10];

        // An IOException from any load skips the loads after it and is ignored, leaving those
        // images null.
        try {
            bubbleImages[0] = Image.createImage(ResourceLoader.openResource("bubble1.png"));
            bubbleImages[1] = Image.createImage(ResourceLoader.openResource("bubble2.png"));
            bubbleImages[2] = Image.createImage(ResourceLoader.openResource("bubble3.png"));
            this.background = Image.createImage(ResourceLoader.openResource(background));
        } catch (IOException ex) {
        }
    }

    public final void paint(Graphics g) {
        if (!started) {
            for (int i = 0;
                    i < bubbles.length;
                    i++) {
                // x falls in 0 up to width minus the third image's width, exclusive; y starts at
                // 70, so with height 320 and a 20-pixel bubble it lies in 70 to 349.
                bubbles[i] = new Pair(new Integer(random.nextInt(width - bubbleImages[2].getWidth())), new Integer((random.nextInt(height - bubbleImages[2].getHeight() - 20) + 70)));
            }

            started = true;
        }

        int oldClipX = g.getClipX();
        int oldClipY = g.getClipY();
        int oldClipWidth = g.getClipWidth();
        int oldClipHeight = g.getClipHeight();

        g.setClip(x, y, width, height);

        if (background != null) {
            g.drawImage(background, x, y, Graphics.TOP | Graphics.LEFT);
        }

        int floorLine = height - bubbleImages[2].getHeight() - 20;

        for (int i = 0;
                i < bubbles.length;
                i++) {
            int xx = ((Integer) bubbles[i].getFirst()).intValue();
            int yy = ((Integer) bubbles[i].getSecond()).intValue();

            // The area above floorLine is cut in thirds: with height 320 and a 20-pixel bubble,
            // floorLine is 280, so y of 186 or more uses the first image, 93 to 185 the second,
            // and smaller y the third.
            if (yy >= ((floorLine / 3) << 1)) {
                g.drawImage(bubbleImages[0], xx, yy, Graphics.TOP | Graphics.LEFT);
            } else if (yy >= (floorLine / 3)) {

                g.drawImage(bubbleImages[1], xx, yy, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(bubbleImages[2], xx, yy, Graphics.TOP | Graphics.LEFT);
            }
        }

        // Restores the caller's clip so drawing after this view is not confined to its box.
        g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
    }

    /**
     * Width and height come from the background image, not from the size given to the constructor.
     */
    public final int getWidth() {
        return background.getWidth();
    }

    public final int getHeight() {
        return background.getHeight();
    }

    /**
     * Cancelling the previous task first keeps a repeated start from leaving two tasks running;
     * the new task runs at once and then every interval milliseconds.
     */
    public final void start() {
        if (task != null) {
            task.cancel();
        }

        task = new BubbleUpdateTask(this);
        timer.schedule(task, 0, interval);
    }

    public final void stop() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    public final void setTimer(Timer t) {
        timer = t;
    }

    static boolean isStarted(BubbleView view) {
        return view.started;
    }

    static Pair[] getBubbles(BubbleView view) {
        return view.bubbles;
    }

    static Random getRandom(BubbleView view) {
        return view.random;
    }

    static Image[] getBubbleImages(BubbleView view) {
        return view.bubbleImages;
    }
}
