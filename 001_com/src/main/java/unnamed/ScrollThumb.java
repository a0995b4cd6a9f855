package unnamed;

/**
 * Holds the thumb's x, y, length (its width) and height for hit tests.
 */
public final class ScrollThumb
{
  public int thumbX;
  public int thumbY;
  public int thumbLength;
  public int thumbHeight;

  public static void setBounds(ScrollThumb scrollThumb, int x, int y, int width, int height)
  {
    scrollThumb.thumbX = x;
    scrollThumb.thumbY = y;
    // The width is stored as the length.
    scrollThumb.thumbLength = width;
    scrollThumb.thumbHeight = height;
  }
}
