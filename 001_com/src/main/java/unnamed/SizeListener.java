/*
 * Told the new width and height when the display area changes size.
 */
package unnamed;

public abstract interface SizeListener
{
  public abstract void sizeChanged(int width, int height);
}
