/*
 * Opens a bundled resource by trying three image directories in turn. setResolution fills in the
 * directory prefixes, and openResource must come after it, since before that each prefix turns
 * into the text null. Each attempt looks up the prefixed path from the classpath root through
 * ResourceLoader's class object, which is resolved once by name and cached in ownerClass.
 */
package unnamed;

import java.io.InputStream;

public class ResourceLoader {
    private static String imagesDir320x240;
    private static String imagesDir320;
    private static String imagesDir240;
    private static Class ownerClass;

    /**
     * Builds the prefixes /images/320-240/, /images/320/ and /images/240/, searched in that order.
     */
    public static void setResolution(int width, int height) {
        imagesDir320x240 = new StringBuffer("/images/").append(320).append("-").append(240).append("/").toString();
        imagesDir320 = new StringBuffer("/images/").append(320).append("/").toString();
        imagesDir240 = "/images/240/";
    }

    public static InputStream openResource(String path) {
        InputStream is;
        try {
            Class ownerClass = ResourceLoader.ownerClass;
            if(ownerClass == null){
                try {
                    ownerClass = Class.forName("unnamed.ResourceLoader");
                } catch (ClassNotFoundException ex) {
                    // NoClassDefFoundError is an Error, not an Exception, so it passes through the
                    // catch blocks below instead of starting the fallback.
                    throw new java.lang.NoClassDefFoundError(ex.getMessage());
                }
                ResourceLoader.ownerClass = ownerClass;
            }
            is = ownerClass.getResourceAsStream(
                    new StringBuffer(String.valueOf(imagesDir320x240)).append(path).toString());
            // A null stream is turned into an exception so the same catch moves on to the next
            // directory.
            if(is == null) {
                throw new Exception();
            }
        } catch (Exception ex) {
            try {
                Class ownerClass = ResourceLoader.ownerClass;
                if(ownerClass == null){
                    try {
                        ownerClass = Class.forName("unnamed.ResourceLoader");
                    } catch (ClassNotFoundException ex2) {
                        throw new java.lang.NoClassDefFoundError(ex2.getMessage());
                    }
                    ResourceLoader.ownerClass = ownerClass;
                }
                is = ownerClass.getResourceAsStream(new StringBuffer(String.valueOf(imagesDir320)).append(path).toString());
                if(is == null) {
                    throw new Exception();
                }
            } catch (Exception ex2) {
                // Last attempt: its stream is returned as is, so null means the path was found in
                // none of the three directories.
                Class ownerClass = ResourceLoader.ownerClass;
                if(ownerClass == null){
                    try {
                        ownerClass = Class.forName("unnamed.ResourceLoader");
                    } catch (ClassNotFoundException ex3) {
                        throw new java.lang.NoClassDefFoundError(ex3.getMessage());
                    }
                    ResourceLoader.ownerClass = ownerClass;
                }
                is = ownerClass.getResourceAsStream(new StringBuffer(String.valueOf(imagesDir240)).append(path).toString());
            }
        }

        return is;
    }
}
