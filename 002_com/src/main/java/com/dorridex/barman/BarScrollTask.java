package com.dorridex.barman;

import java.util.TimerTask;

/**
 * Timer task for scrolling beer mugs in a loop across the score panel.
 * Creates a continuous scrolling effect to the left.
 */
final class BarScrollTask extends TimerTask
{
    /** Reference to the score panel */
    private ScorePanel panel;

    /** Creates a bar scroll task for the given panel */
    BarScrollTask(ScorePanel p)
    {
        panel = p;
    }

    /**
     * Updates beer sprite position for scrolling effect.
     * When the first beer passes the left edge, it is shifted right by 20.
     */
    public final void run()
    {
        ScorePanel.setBeerStartX(panel, ScorePanel.getBeerStartX(panel) - 3);

        // Unlike BarFillScrollTask, this shifts back as soon as the first beer's left edge passes
        // the panel left, so no gap shows there.
        if (ScorePanel.getBeerStartX(panel) < ScorePanel.getLeft(panel))
        {
            ScorePanel.setBeerStartX(panel, ScorePanel.getBeerStartX(panel) + 20);
        }
    }
}
