package unnamed;

import java.util.Vector;

public final class Util {
    public static boolean contains(int x, int y, int rX, int rY, int rW, int rH) {
        if(
            x >= rX &&
            x <= rX + rW &&
            y >= rY &&
            y <= rY + rH
        )
            return true;

        return false;
    }

    /**
     * Returns true for the fixed set of key codes that the caller treats as action keys.
     */
    public static boolean isActionKey(int keyCode) {
        switch(keyCode) {
            case -16:
            case -8:
            case 8:
            case 27:
                return true;
            default: {
                boolean flag;
                switch(keyCode) {
                    case -203:
                    case -22:
                    case -7:
                    case 10:
                        flag = true;
                        break;
                    default:
                        flag = false;
                        break;
                }

                if(!flag) {
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * Splits on every occurrence of separator. Text after the last separator is kept when it is not
     * empty, so "a\nb" and "a\nb\n" both give "a" and "b". An empty separator never ends the loop.
     */
    public static String[] split(String s, String separator) {
        Vector vector = new Vector();
        do {
            int i;
            if((i = s.indexOf(separator)) < 0) {
                break;
            }
            vector.addElement(s.substring(0, i));
            s = s.substring(i + separator.length());
        } while(true);
        if(s.length() > 0) {
            vector.addElement(s);
        }
        String parts[] = new String[vector.size()];
        vector.copyInto(parts);
        return parts;
    }

}
