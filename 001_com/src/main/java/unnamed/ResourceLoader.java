/*
 * Finds resources in screen-size folders under /images/. setScreenSize must run first to build
 * three prefixes: one for the exact width and height, one for the width alone, and a fallback
 * bucket. openResource then tries those prefixes in that order.
 */
package unnamed;

import java.io.InputStream;

public class ResourceLoader
{
  private static String exactDir;
  private static String widthDir;
  private static String defaultDir;

  public static void setScreenSize(int screenWidth, int screenHeight)
  {
    exactDir = new StringBuffer("/images/").append(screenWidth).append("-").append(screenHeight).append("/").toString();

    widthDir = new StringBuffer("/images/").append(screenWidth).append("/").toString();

    // Fallback bucket: both sides below 300 picks 176, a width of 300 or more with a height over
    // 300 picks 320, and anything else picks 240. For example, both 240x320 and 320x240 get 240.
    if (screenWidth < 300) {
      if (screenHeight < 300) {
        defaultDir = "/images/176/";
        return;
      }
    }
    else if (screenHeight > 300) {
      defaultDir = "/images/320/";
      return;
    }

    defaultDir = "/images/240/";
  }

  // Tries the exact resolution folder, then the width folder, then the default folder
  public static InputStream openResource(String name)
  {
    InputStream inputStream = null;
    try {
      // A missing resource is turned into an exception so control falls through to the next
      // folder; a null from the last folder is returned to the caller as is.
      if ((inputStream = ResourceLoader.class.getResourceAsStream(new StringBuffer(String.valueOf(exactDir)).append(name).toString())) == null) {
        throw new Exception();
      }
    }
    catch (Exception e) {
      try {
        if ((inputStream = ResourceLoader.class.getResourceAsStream(new StringBuffer(String.valueOf(widthDir)).append(name).toString())) == null) {
          throw new Exception();
        }
      }
      catch (Exception ex)
      {
        inputStream = ResourceLoader.class.getResourceAsStream(new StringBuffer(String.valueOf(defaultDir)).append(name).toString());
      }
    }

    return inputStream;
  }
}
