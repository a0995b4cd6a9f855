/*
 * Small helpers: an inclusive point-in-rectangle test, a membership test over eight fixed key
 * codes, and a string splitter.
 */
package unnamed;

import java.util.Vector;

public final class Utils {
    public static boolean isInside(int x, int y, int areaX, int areaY, int width, int height) {
        // Edges count as inside: with areaX 10 and width 20, every x from 10 to 30 passes.
        return !(x < areaX) && !(x > areaX + width) && !(y < areaY) && !(y > areaY + height);
    }

    public static boolean isNavigationKey(int keyCode) {
        switch (keyCode) {
            case -16:
            case -8:
            case 8:
            case 27:
                return true;

            default:
                return switch (keyCode) {
                    case -203, -22, -7, 10 -> true;
                    default -> false;
                };
        }
    }

    /**
     * Only the pieces before each delimiter are returned, and text after the last one is dropped,
     * so "a,b" split on "," yields just "a".
     */
    public static String[] split(String text, String delimiter) {
        Vector result = new Vector();

        while (text.indexOf(delimiter) >= 0) {
            result.addElement(text.substring(0, text.indexOf(delimiter)));
            text = text.substring(text.indexOf(delimiter) + delimiter.length());
        }

        String[] parts = new String[result.size()];
        result.copyInto(parts);
        return parts;
    }
}
