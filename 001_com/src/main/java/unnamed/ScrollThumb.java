package unnamed;

/**
 * Holds the thumb's x, y and length for hit tests.
 */
public final class ScrollThumb
{
  public int thumbX;
  public int thumbY;
  public int thumbLength;

  public static void setBounds(ScrollThumb scrollThumb, int x, int y, int width, int height)
  {
    scrollThumb.thumbX = x;
    scrollThumb.thumbY = y;
    // height is ignored, and the width is stored as the length.
    scrollThumb.thumbLength = width;
  }
}
