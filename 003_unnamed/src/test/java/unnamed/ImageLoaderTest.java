/*
 * Checks ImageLoader's folder search for a 360x640 screen. Each test image's first line names the
 * folder it came from, so the asserts show which folder wins for each name, and a name in no
 * folder gives null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import org.junit.BeforeClass;
import org.junit.Test;

public class ImageLoaderTest {
    @BeforeClass
    public static void init() {
        // Runs once before all tests, since every lookup depends on these sizes.
        ImageLoader.initImagePaths(360, 640);
    }

    private static String folderOf(String name) throws Exception {
        InputStream in = ImageLoader.openImage(name);
        return new BufferedReader(new InputStreamReader(in)).readLine();
    }

    @Test
    public void triesScreenSizeThenWidthThenFallbackFolder() throws Exception {
        assertEquals("large", folderOf("a.png"));
        assertEquals("large", folderOf("b.png"));
        assertEquals("medium", folderOf("c.png"));
        assertEquals("small", folderOf("d.png"));
    }

    @Test
    public void nameInNoFolderGivesNull() {
        assertNull(ImageLoader.openImage("missing.png"));
    }
}
