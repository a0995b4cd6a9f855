/*
 * Parses per-level key=value text into one table. The whole stream is read into memory and split
 * on newlines. Blank lines and lines starting with # are skipped, each line equal to the separator
 * advances the level number, and other lines containing = are stored under a key built from the
 * level and the name. setLevel picks the level that getString reads from.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public final class LevelConfig
{
  private int currentLevel = 0;

  private int levelCount;
  private Hashtable strings = new Hashtable();

  public LevelConfig(InputStream inputStream, String separator)
  {
    ByteArrayOutputStream byteArrayOutput = new ByteArrayOutputStream(100);
    byte[] buffer = new byte[100];
    int targetLevel = 0;

    try {
      int bytesRead;
      while ((bytesRead = inputStream.read(buffer)) != -1)
        byteArrayOutput.write(buffer, 0, bytesRead);
    }
    catch (IOException ignored) {
    }
    byte[] data = byteArrayOutput.toByteArray();
    String content = new String(data);

    // Text after the last newline is dropped by split, so a final line needs a trailing newline;
    // trim later removes a carriage return left by CRLF endings.
    String[] lines = Utils.split(content, "\n");

    for (int i = 0; i < lines.length; i++)
    {
      if ((lines[i] == null) || (lines[i].trim().equals("")) || (lines[i].trim().startsWith("#"))) {
        continue;
      }
      String currentLine = lines[i].trim();

      // A separator line starts the next level; other lines are key=value pairs
      if (currentLine.equals(separator)) {
        targetLevel++;
      } else if (currentLine.indexOf("=") >= 0) {
        // The key ends at the first =, so "a=b=c" stores "b=c"; a repeated key within one level
        // keeps its last value.
        String key = currentLine.substring(0, currentLine.indexOf("=")).trim();

        String value = currentLine.substring(currentLine.indexOf("=") + 1).trim();

        // A dot separates the level number from the key, so level 1 key "2x" and level 12 key "x"
        // stay apart.
        this.strings.put(new StringBuffer("level").append(targetLevel).append('.').append(key).toString(), value);
      }
    }

    // Lines before the first separator belong to level 0, and the count equals the number of
    // separator lines.
    this.levelCount = targetLevel;
  }

  public final void setLevel(int level)
  {
    this.currentLevel = level;
  }

  public final String getString(String key)
  {
    return (String)this.strings.get(new StringBuffer("level").append(this.currentLevel).append('.').append(key).toString());
  }

  public final int getLevelCount()
  {
    return this.levelCount;
  }
}
