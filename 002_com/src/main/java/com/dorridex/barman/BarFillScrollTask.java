package com.dorridex.barman;

import java.util.TimerTask;

/**
 * Timer task for scrolling beer mugs across the score panel.
 * Creates a visual effect that animates every 80ms.
 */
final class BarFillScrollTask extends TimerTask
{
    /** Reference to the score panel */
    private ScorePanel panel;

    /** Creates a bar fill scroll task for the given panel */
    BarFillScrollTask(ScorePanel p)
    {
        panel = p;
    }

    /**
     * Updates beer sprite position for scrolling effect.
     * Moves beers left; once the first one is past the left edge it shifts back by 20.
     */
    public final void run()
    {
        // Runs every 80 ms; each run moves all beers 3 pixels left.
        ScorePanel.setBeerStartX(panel, ScorePanel.getBeerStartX(panel) - 3);

        // Shifts back by the 20-pixel beer spacing only once the whole first mug is past the left
        // edge, so the row looks continuous.
        if (ScorePanel.getBeerStartX(panel) + ScorePanel.getBeerImage(panel).getWidth() < ScorePanel.getLeft(panel))
        {
            ScorePanel.setBeerStartX(panel, ScorePanel.getBeerStartX(panel) + 20);
        }
    }
}
