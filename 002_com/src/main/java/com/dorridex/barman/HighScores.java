package com.dorridex.barman;

import unnamed.Pair;
import unnamed.Preferences;

/**
 * High score table manager.
 * Loads the top 3 scores from preferences.
 * Each score entry stores level number and score value.
 */
public final class HighScores
{
    private Preferences store; // Persistent storage wrapper
    private Pair[] scores;     // Top 3 scores as (level, score) pairs

    /** Creates high score manager and loads existing scores from storage */
    public HighScores()
    {
        store = new Preferences("HIGH_SCORE");
        scores = new Pair[3];
        for (int i=0; i<3; i++)
        {
            // Each entry is stored as a Pair's string form; the level is read between the first
            // ':' and ',', the score after the next ':'.
            String value = store.getString("highscore"+i, new Pair("0", "0").toString());
            String second = value.substring(value.indexOf(',')+1);
            scores[i] = new Pair(value.substring(value.indexOf(':')+1, value.indexOf(',')),
                                 second.substring(second.indexOf(':')+1));
        }
    }

    /** Returns the array of top 3 scores */
    public final Pair[] getScores()
    {
        return scores;
    }

    /**
     * Adds a new score to the table if it qualifies.
     * It is inserted before the first entry whose level and score it both reaches.
     * @param score The new score as (level, points) pair
     */
    public final void addScore(Pair score)
    {
        // An entry qualifies only if it reaches both the level and score of a row; a higher score
        // at a lower level is not recorded.
        for (int i=0; i<3; i++)
        {
            if (Integer.parseInt((String)score.getFirst()) >= Integer.parseInt((String)scores[i].getFirst()) &&
                Integer.parseInt((String)score.getSecond()) >= Integer.parseInt((String)scores[i].getSecond()))
            {
                // Shifts rows i and below down one place, dropping the last; at i = 2 the length
                // is 0 and nothing moves.
                System.arraycopy(scores, i, scores, Math.min(i+1, 2), 3 - (i+1));
                scores[i] = score;
                // Rows i and below changed; they are saved in the form the constructor reads back.
                for (int j=i; j<3; j++) store.put("highscore"+j, scores[j].toString());
                break;
            }
        }
    }
}
