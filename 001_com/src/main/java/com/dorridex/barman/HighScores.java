/*
 * Keeps the top three (level, score) pairs in a key-value store under keys "highscore0" to
 * "highscore2", loading them at construction and rewriting changed slots when a new score ranks.
 */
package com.dorridex.barman;

import unnamed.KeyValueStore;
import unnamed.Pair;

public final class HighScores {
  
  private KeyValueStore store;
  private Pair[] scores;
  
  public HighScores() {
    
    this.store = new KeyValueStore("HIGH_SCORE");
    this.scores = new Pair[3];
    for (int i = 0; i < 3; ++i) {
      // each entry is stored as "...:level,...:score"
      String key = "highscore" + i; 
      String value = store.get(key, new Pair("0", "0").toString());
      int firstColonPos = value.indexOf(':');
      int firstCommaPos = value.indexOf(',');
      // Level is the text between the first ':' and the first ','; the score is the text after the
      // next ':' past that comma.
      String level = value.substring(firstColonPos + 1, firstCommaPos);
      String score = value.substring(firstCommaPos + 1, value.length());
      firstColonPos = score.indexOf(':');
      score = score.substring(firstColonPos + 1, score.length());
      scores[i] = new Pair (level, score );
    }
  }
  
  public Pair[] getScores() {
    
    return scores;
  }
  
  public void addScore(Pair pair) {
    
    for (int i = 0; i < 3; ++i) {
      
      // The new pair takes the first slot where both its level and its score are at least the
      // stored ones; if none qualifies, nothing changes. Non-numeric text makes parseInt throw.
      if (Integer.parseInt((String) pair.getFirst()) >= Integer.parseInt((String) scores[i].getFirst())
          && Integer.parseInt((String) pair.getSecond()) >= Integer.parseInt((String) scores[i].getSecond())) {
        
        // Shifts the lower entries down one and drops the last: for i 0 it moves slots 0 and 1 to
        // 1 and 2, and for i 2 it copies nothing.
        System.arraycopy(scores, i, scores, Math.min(i+1, 2), 3-(i+1));
        scores[i] = pair;
        for (int j = i; j < 3; ++j) {
          store.put("highscore" + j, scores[j].toString());
        }
        return;
      }
    }
  }
}
