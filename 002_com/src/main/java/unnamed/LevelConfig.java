/*
 * Parses a plain-text settings file into per-level key/value pairs and serves them one level at a
 * time. The constructor reads the whole stream, splits it into trimmed lines, skips blank lines
 * and lines starting with #, and counts each line equal to levelStartTag as the start of the next
 * level. Each key=value line is stored under "level", that level's number and the key; getProperty
 * looks a name up for the level last given to setLevel.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public final class LevelConfig {

    private int level = 0;

    private int levelCount;

    private Hashtable properties;

    public LevelConfig(InputStream stream, String levelStartTag) {
        properties = new Hashtable();
        ByteArrayOutputStream bout = new ByteArrayOutputStream(100);
        int n;
        byte[] buffer = new byte[100];
            try {
                // A read error stops reading and keeps the bytes read so far.
                while ((n = stream.read(buffer)) != -1) {
                    bout.write(buffer, 0, n);
                }
            } catch (IOException ex) {
            }
        buffer = bout.toByteArray();
        String[] lines = Util.split(new String(buffer), "\n");

        int level = 0;
        for(int i = 0; i < lines.length; i++) {
            lines[i] = (lines[i] != null ? lines[i].trim() : null);

            if(lines[i] == null
                    || lines[i].equals("")
                    || lines[i].startsWith("#"))
                continue;

            // Lines before the first tag belong to level 0; with tag [level], the lines [level],
            // speed=3, [level], speed=5 store level1speed as 3 and level2speed as 5, with a count
            // of 2.
            if(lines[i].equals(levelStartTag))
                level++;
            else if(lines[i].indexOf("=") >= 0)

                 properties.put(
                         new StringBuffer("level").append(level).append(lines[i].substring(0, lines[i].indexOf("=")).trim()).toString(),
                         lines[i].substring(lines[i].indexOf("=") + 1).trim()
                 );
        }

        levelCount = level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final String getProperty(String name) {
        return (String) properties.get(new StringBuffer("level").append(level).append(name).toString());
    }

    public final int getLevelCount() {
        return levelCount;
    }

}
