/*
 * Checks ResourceLoader's lookup for a 320x240 screen. Each test image's first line names its
 * folder, so the asserts show that a scaled-folder copy wins over a plain one, and a name in
 * neither gives null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import org.junit.BeforeClass;
import org.junit.Test;

public class ResourceLoaderTest {
    @BeforeClass
    public static void init() {
        // Set once before any test, since openImageStream depends on these sizes.
        ResourceLoader.initPaths(320, 240);
    }

    private static String folderOf(String name) throws Exception {
        InputStream in = ResourceLoader.openImageStream(name);
        return new BufferedReader(new InputStreamReader(in)).readLine();
    }

    @Test
    public void triesScaledFolderThenPlainFolder() throws Exception {
        assertEquals("scaled", folderOf("a.png"));
        assertEquals("scaled", folderOf("b.png"));
        assertEquals("plain", folderOf("c.png"));
    }

    @Test
    public void nameInNoFolderGivesNull() {
        assertNull(ResourceLoader.openImageStream("missing.png"));
    }
}
