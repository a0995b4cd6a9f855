package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import org.junit.BeforeClass;
import org.junit.Test;

public class PTest {
    @BeforeClass
    public static void init() {
        p.initPaths(320, 240);
    }

    private static String folderOf(String name) throws Exception {
        InputStream in = p.openImageStream(name);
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
        assertNull(p.openImageStream("missing.png"));
    }
}
