/*
 * Moves the bubbles of a BubbleView on each timer tick while the view is started. Each bubble is a
 * Pair of Integer x and y, read through BubbleView's static accessors, and the slot is replaced
 * with a new Pair. A bubble jitters sideways and rises, and once it reaches the top band it is
 * respawned lower down.
 */
package unnamed;

import java.util.TimerTask;

final class BubbleUpdateTask extends TimerTask
    {

        private BubbleView owner;

        BubbleUpdateTask(BubbleView view)
        {
            this.owner = view;
        }

        public final void run()
        {
            if (BubbleView.isStarted(owner))
            {
                for (int i = 0; i < BubbleView.getBubbles(owner).length; i++)
                {
                    int x = ((Integer) BubbleView.getBubbles(owner)[i].getFirst()).intValue();
                    int y = ((Integer) BubbleView.getBubbles(owner)[i].getSecond()).intValue();
                    // nextInt(20) - 10 gives -10..9, so x=5 with a draw of 2 becomes -3 and is
                    // clamped to 0; y then rises by 0..19 pixels.
                    x = Math.max(0, x + (BubbleView.getRandom(owner).nextInt(20) - 10));
                    y -= BubbleView.getRandom(owner).nextInt(20);

                    // Respawn x falls in 0 up to the view width minus the width of the image at
                    // index 2, and y in 70 up to height minus that image's height plus 49.
                    if (y <= 20)
                    {
                        // respawn the bubble at a random position
                        BubbleView.getBubbles(owner)[i] = new Pair(new Integer(BubbleView.getRandom(owner).nextInt(owner.width - BubbleView.getBubbleImages(owner)[2].getWidth())), new Integer(BubbleView.getRandom(owner).nextInt((owner.height - BubbleView.getBubbleImages(owner)[2].getHeight()) - 20) + 70));
                    }
                    else
                    {
                        BubbleView.getBubbles(owner)[i] = new Pair(new Integer(x), new Integer(y));
                    }
                }  
            }
            else return;
        }
    }
