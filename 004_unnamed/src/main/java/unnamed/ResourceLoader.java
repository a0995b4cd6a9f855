/*
 * Opens an image from the classpath by trying three directory prefixes in turn: the scaled
 * directory, then the plain one, then the fallback. initPaths must run first, or every path is
 * built with the text "null" as its prefix.
 */
package unnamed;

import java.io.InputStream;

public class ResourceLoader {
    private static String scaledImageDir;
    private static String imageDir;
    private static String fallbackImageDir;

    /**
     * Filled lazily by Class.forName on first use, then reused by every later lookup.
     */
    private static Class loaderClass;

    // The size arguments are ignored; the directories are fixed.
    public static void initPaths(int w, int h) {
        // This yields "/images/240-320/", while imageDir and fallbackImageDir both become
        // "/images/240/".
        scaledImageDir = "/images/" + 240 + "-" + 320 + "/";
        imageDir = "/images/" + 240 + "/";
        fallbackImageDir = "/images/240/";
    }

    public static InputStream openImageStream(String name) {
        InputStream is;
        try {
            Class cls = loaderClass;
            if (cls == null) {
                try {
                    cls = Class.forName("unnamed.ResourceLoader");
                } catch (ClassNotFoundException ex) {
                    // An Error is not an Exception, so the catch blocks below do not catch it and
                    // it escapes the method.
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                loaderClass = cls;
            }

            is = cls.getResourceAsStream(scaledImageDir + name);
            // Throwing here turns a missing resource into a jump to the next directory.
            if (is == null) throw new Exception();

        } catch (Exception ex) {
            try {
                Class cls = loaderClass;
                if (cls == null) {
                    try {
                        cls = Class.forName("unnamed.ResourceLoader");
                    } catch (ClassNotFoundException ex2) {
                        throw new NoClassDefFoundError(ex2.getMessage());
                    }
                    loaderClass = cls;
                }
                
                is = cls.getResourceAsStream(imageDir + name);
                if (is == null) throw new Exception();
            } catch (Exception ex2) {
                Class cls = loaderClass;
                if (cls == null) {
                    try {
                        cls = Class.forName("unnamed.ResourceLoader");
                    } catch (ClassNotFoundException ex3) {
                        throw new NoClassDefFoundError(ex3.getMessage());
                    }
                    loaderClass = cls;
                }
                is = cls.getResourceAsStream(fallbackImageDir + name);
            }
        }
        // This can be null, because the result of the third lookup is not checked.
        return is;
    }
}
