/*
 * Shows multi-line text in a black box with a colored border and scrolls it by keys, a line or a
 * page at a time, or by tapping and dragging a scrollbar. setText wraps the text into the lines
 * vector using BitmapFont widths and derives lineHeight and visibleLines. paint draws the slice
 * starting at topLine and places the scrollbar thumb in proportion to topLine. The font and size
 * must be set before setText. The mutating methods and paint are synchronized, so a paint thread
 * and the input callbacks see topLine and lines consistently.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextListBox implements KeyListener, PointerListener, Layoutable
{
  /**
   * Only the first column is read: each line is shifted left by its width times 0, -0.5 or -1 for
   * left, centered or right alignment. Example: a 60-pixel line centered at anchor 120 starts at
   * 90.
   */
  private static final double[][] ALIGN_FACTORS = { { 0.0D, 1.0D }, { -0.5D, 0.5D }, { -1.0D, 0.0D } };
  private Vector lines;
  private int textColor;
  private int visibleLines;
  private int lineHeight;
  /**
   * Index of the first line shown; the key handlers keep it between 0 and lines.size() -
   * visibleLines.
   */
  private int topLine;
  private int x;
  private int y;
  private int width;
  private int height;
  private int color;
  private int alignFlags;
  private Image scrollbarImage;
  private BitmapFont font;
  /**
   * Set when a press lands on the thumb and cleared on release; pointerDragged moves topLine only
   * while it is set.
   */
  private boolean dragging;
  private int scrollSteps = 0;

  public TextListBox() {
    this.alignFlags = Graphics.TOP | Graphics.LEFT;

    this.lines = new Vector();
    this.dragging = false;
  }

  /**
   * DOWN and UP move one line and RIGHT and LEFT move one page, all clamped to 0..maxScroll; other
   * actions do nothing. Example: with 10 lines, 4 visible and topLine 5, maxScroll is 6, so RIGHT
   * gives min(6, 9) = 6.
   */
  public final synchronized void keyPressed(int keyCode, int keyAction)
  {
    // This is zero when every line fits, so keys cannot scroll a short text.
    int maxScroll = Math.max(this.lines.size() - this.visibleLines, 0);

    switch (keyAction) {
    case Canvas.DOWN:
      this.topLine = Math.min(maxScroll, this.topLine + 1);
      return;
    case Canvas.UP:
      this.topLine = Math.max(this.topLine - 1, 0);

      return;
    case Canvas.RIGHT:
      this.topLine = Math.min(maxScroll, this.topLine + this.visibleLines);
      return;
    case Canvas.LEFT:
      this.topLine = Math.max(this.topLine - this.visibleLines, 0);
    }
  }

  /**
   * Needs the font and size set beforehand. The new text shows from its first line. A null
   * text clears all lines and leaves lineHeight and visibleLines as they were.
   */
  public final synchronized void setText(String text)
  {
    if (this.lines.size() > 0) {
      this.lines.removeAllElements();
    }
    this.topLine = 0;
    String content = text;

    if (content != null) {
      String source = content;
      int n = source.length();
      StringBuffer buf = new StringBuffer(n);
      // Turn escaped "\n" sequences into real line breaks
      for (int i = 0; i < n; i++) {
        // A backslash followed by n becomes one newline. Any other backslash, including a final
        // one, is kept as is, and the next character is copied on the following pass.
        if (source.charAt(i) == '\\') {
          if (i + 1 < source.length()) {
            if (source.charAt(i + 1) == 'n') {
              buf.append('\n');
              i++;
            } else {
              buf.append(source.charAt(i));
            }
          } else {
            buf.append(source.charAt(i));
          }
        }
        else
        {
          buf.append(source.charAt(i));
        }
      }

      content = buf.toString();

      // The added newline makes every line, the last one included, end in a break. The loop below
      // therefore always cuts at a newline or whitespace and stops once the final break is used
      // up.
      text = new StringBuffer(String.valueOf(content)).append("\n").toString();

      String line;
      int usableWidth;
      // Wrap the text into lines that fit the box, breaking at whitespace where possible
      do {
        int chars = text.length();
        int stringWidth = this.font.stringWidth(text);
        line = text;

        // Leaves 4 pixels of padding and, when there is a scrollbar image, room for it.
        if (this.scrollbarImage != null)
          usableWidth = Math.max(0, this.width - this.scrollbarImage.getWidth() - 4);
        else {
          usableWidth = Math.max(0, this.width - 4);
        }

        if ((stringWidth > usableWidth - 1) || (text.indexOf('\n') != -1)) {
          // Estimates how many characters fit by proportion, shrunk by 0.92. Example: 100
          // characters measuring 400 pixels in a 196-pixel usable width give 100 * (196 / 400 *
          // 0.92) = 45.08, rounded up to 46.
          int limit = (int)Math.ceil(chars * ((float)usableWidth / stringWidth * 0.92F));
          int realLimit = limit + 1;

          // A newline at or before the estimate wins, and the line ends there. Example: "abc\n"
          // with an estimate of 37 gives realLimit 4, so the line is "abc".
          int breakIndex = text.indexOf('\n');
          if (breakIndex != -1) realLimit = breakIndex + 1;

          boolean atNewline = false;
          if (realLimit <= limit) {
            limit = realLimit;
            atNewline = true;
          }

          String substring = text.substring(0, limit);
          if (!atNewline) {
            // Otherwise the break falls at the last space, tab (9), form feed (12) or newline
            // within the estimate, and that character belongs to neither the line nor the rest.
            breakIndex = Math.max(Math.max(substring.lastIndexOf(' '), substring.lastIndexOf(9)), Math.max(substring.lastIndexOf(12), substring.lastIndexOf('\n')));

            // With no whitespace the word is cut hard, where a space is put in to serve as the
            // dropped break character.
            if (breakIndex < 0) {
              // Example: an estimate of 46 with no whitespace gives breakIndex 45. The first 45
              // characters form the line, the inserted space is skipped, and the 46th character
              // starts the next line. The floor of 1 guarantees progress on a one-character
              // estimate.
              breakIndex = Math.max(substring.length() - 1, 1);
              text = text.substring(0, breakIndex) + " " + text.substring(breakIndex);
            }
            limit = breakIndex + 1;
          }

          // The line stops before the break character at limit - 1, and the rest resumes just
          // after it.
          line = text.substring(0, limit - 1);
          text = text.substring(limit);
        }

        this.lines.addElement(line);
      }
      while ((text.length() > 0) && (text.indexOf('\n') != -1));

      // One spare pixel between lines is added only when there are several lines. Example: an
      // 11-pixel font in a 50-pixel box gives lineHeight 12 and 4 visible lines.
      this.lineHeight = (this.font.getHeight() + (this.lines.size() > 1 ? 1 : 0));

      this.visibleLines = (this.height / this.lineHeight);
    }
  }

  public final synchronized void paint(Graphics g)
  {
    g.setColor(0);
    g.fillRect(this.x, this.y, this.width, this.height);
    g.setColor(this.color);
    g.drawRect(this.x, this.y, this.width, this.height);

    int startY = this.y + 3;
    // linesToDraw is smaller than visibleLines only on the last page or when the text is short.
    int linesToDraw = Math.min(this.visibleLines, this.lines.size() - this.topLine);
    int alignIndex = 0;

    // Left-aligned text starts 3 pixels in; HCENTER anchors at the middle and RIGHT 3 pixels from
    // the right edge, each paired with its row of ALIGN_FACTORS.
    int anchorX = this.x + 3;

    if ((this.alignFlags & Graphics.HCENTER) != 0) {
      anchorX = this.x + (this.width >> 1);
      alignIndex = 1;
    } else if ((this.alignFlags & Graphics.RIGHT) != 0) {
      anchorX = this.x + this.width - 3;
      alignIndex = 2;
    }

    for (int line = this.topLine; line < this.topLine + linesToDraw; line++) {
      this.font.drawString(g, (String)this.lines.elementAt(line), anchorX + (int)(this.font.stringWidth((String)this.lines.elementAt(line)) * ALIGN_FACTORS[alignIndex][0]), startY, this.textColor, 0);

      startY += this.lineHeight;
    }

    // The scrollbar appears when the text overflows or is scrolled. In both cases lines.size() -
    // linesToDraw is at least 1, so the thumb ratio never divides by zero.
    if ((this.topLine > 0) || (this.visibleLines < this.lines.size()))
    {
      if (this.scrollbarImage != null) {
        g.setColor(this.color);
        int thumbY;
        // With right-aligned text the scrollbar moves to the left edge, away from the text.
        if ((this.alignFlags & Graphics.RIGHT) != 0) {
          g.drawLine(this.x + this.scrollbarImage.getWidth() / 2 + 4, this.y + 4, this.x + this.scrollbarImage.getWidth() / 2 + 4, this.y + 4 + this.height - 8);

          // The thumb travels height - 8 - image height pixels in proportion to topLine over the
          // last possible top line. Example: 10 lines, 4 shown, topLine 3, height 100 and a
          // 12-pixel image give 3 / 6 * 80 = 40, so thumbY is y + 42.
          thumbY = this.y + 2 + (int)((float)this.topLine / (this.lines.size() - linesToDraw) * (this.height - 8 - this.scrollbarImage.getHeight()));

          g.drawImage(this.scrollbarImage, this.x + 4, thumbY, Graphics.TOP | Graphics.LEFT);
        }
        else {
          g.drawLine(this.x + this.width - this.scrollbarImage.getWidth() / 2 - 4, this.y + 4, this.x + this.width - this.scrollbarImage.getWidth() / 2 - 4, this.y + 4 + this.height - 8);

          thumbY = this.y + 2 + (int)((float)this.topLine / (this.lines.size() - linesToDraw) * (this.height - 8 - this.scrollbarImage.getHeight()));

          g.drawImage(this.scrollbarImage, this.x + this.width - this.scrollbarImage.getWidth() - 4, thumbY, Graphics.TOP | Graphics.LEFT);
        }
      }
      else
      {
        g.setColor(this.color);
        int thumbY;
        if ((this.alignFlags & Graphics.RIGHT) != 0) {
          g.drawRect(this.x + 4, this.y + 1, 3, this.height - 2);
          // Without an image the thumb is a 3-pixel bar one line tall. With height 100 and topLine
          // 3 of 6, thumbY is y + 1 + 48.
          thumbY = this.y + 1 + (int)((float)this.topLine / (this.lines.size() - linesToDraw) * (this.height - 3));
          g.fillRect(this.x + 4, thumbY, 3, this.lineHeight);
        } else {
          g.drawRect(this.x + this.width - 4, this.y + 1, 3, this.height - 2);
          thumbY = this.y + 1 + (int)((float)this.topLine / (this.lines.size() - linesToDraw) * (this.height - 3));
          g.fillRect(this.x + this.width - 4, thumbY, 3, this.lineHeight);
        }
      }
    }
  }

  public final void setColor(int c) {
    this.color = c;
  }

  public final void resetHighlight(int i) {
    this.textColor = -1;
  }

  public final void setScrollbarImage(Image image) {
    this.scrollbarImage = image;
  }

  public final void setFont(BitmapFont font) {
    this.font = font;
  }

  public final void keyReleased(int keyCode, int keyAction)
  {
  }

  public final void keyRepeated(int keyCode, int keyAction) {
    // Repeats act like presses, so holding a key keeps scrolling.
    keyPressed(keyCode, keyAction);
  }

  /**
   * While dragging, the thumb rectangle is rebuilt with the same formulas as paint. A pointer
   * below the thumb is mapped using its position minus the thumb height, capped at the lowest
   * thumb position; a pointer above it uses its position, floored at minThumbY. A pointer over the
   * thumb changes nothing.
   */
  public final synchronized void pointerDragged(int x, int y)
  {
    int minThumbY;
    int maxThumbY;
    if (this.dragging) {
      int linesToDraw = Math.min(this.visibleLines, this.lines.size() - this.topLine);
      ScrollThumb thumb = new ScrollThumb();
      if (this.scrollbarImage != null) {
        if ((this.alignFlags & Graphics.RIGHT) != 0) {
          ScrollThumb.setBounds(thumb, this.x + 4, this.y + 2 + (int)((float)this.topLine / (this.lines.size() - linesToDraw) * (this.height - 8 - this.scrollbarImage.getHeight())), this.scrollbarImage.getWidth(), this.scrollbarImage.getHeight());
        }
        else
        {
          ScrollThumb.setBounds(thumb, this.x + this.width - this.scrollbarImage.getWidth() - 4, this.y + 2 + (int)((float)this.topLine / (this.lines.size() - linesToDraw) * (this.height - 8 - this.scrollbarImage.getHeight())), this.scrollbarImage.getWidth(), this.scrollbarImage.getHeight());
        }

        maxThumbY = this.y + 2 + this.height - 8 - this.scrollbarImage.getHeight();
        minThumbY = this.y + 4;
      } else {
        if ((this.alignFlags & Graphics.RIGHT) != 0) {
          ScrollThumb.setBounds(thumb, this.x + 4, this.y + 1 + (int)((float)this.topLine / (this.lines.size() - linesToDraw) * (this.height - 3)), 3, this.lineHeight);
        }
        else
        {
          ScrollThumb.setBounds(thumb, this.x + this.width - 4, this.y + 1 + (int)((float)this.topLine / (this.lines.size() - linesToDraw) * (this.height - 3)), 3, this.lineHeight);
        }

        maxThumbY = this.y + 1 + (this.height - 3);
        minThumbY = this.y + 1;
      }

      // This inverts the paint formula: the thumb offset divided by the track length, times the
      // scrollable line count. Example: a pointer 52 pixels below the box top, a 12-pixel image
      // and track 80 give (52 - 12 - 2) / 80 * 6 = 2.85, truncated to topLine 2.
      if (y > thumb.thumbY + thumb.thumbHeight) {
        if (this.scrollbarImage != null)
          this.topLine = (int)((float)(Math.min(y - this.scrollbarImage.getHeight(), maxThumbY) - this.y - 2) / (this.height - 8 - this.scrollbarImage.getHeight()) * (this.lines.size() - linesToDraw));
        else
          this.topLine = (int)((float)(Math.min(y - 3, maxThumbY) - this.y - 1) / (this.height - 3) * (this.lines.size() - linesToDraw));
      }
      else if (y < thumb.thumbY)
        if (this.scrollbarImage != null)
          this.topLine = (int)((float)(Math.max(y, minThumbY) - this.y - 2) / (this.height - 8 - this.scrollbarImage.getHeight()) * (this.lines.size() - linesToDraw));
        else
          this.topLine = (int)((float)(Math.max(y, minThumbY) - this.y - 1) / (this.height - 3) * (this.lines.size() - linesToDraw));
    }
  }

  /**
   * A press counts only when it is inside the box, edges included, and the scrollbar is showing.
   */
  public final synchronized void pointerPressed(int x, int y)
  {
    if (!Utils.isInside(x, y, this.x, this.y, this.width, this.height)) {
      return;
    }

    if ((this.topLine > 0) || (this.visibleLines < this.lines.size())) {
      int linesToDraw = Math.min(this.visibleLines, this.lines.size() - this.topLine);
      ScrollThumb thumb = new ScrollThumb();

      if (this.scrollbarImage != null) {
        if ((this.alignFlags & Graphics.RIGHT) != 0) {
          ScrollThumb.setBounds(thumb, this.x + 4, this.y + 2 + (int)((float)this.topLine / (this.lines.size() - linesToDraw) * (this.height - 8 - this.scrollbarImage.getHeight())), this.scrollbarImage.getWidth(), this.scrollbarImage.getHeight());
        }
        else
        {
          ScrollThumb.setBounds(thumb, this.x + this.width - this.scrollbarImage.getWidth() - 4, this.y + 2 + (int)((float)this.topLine / (this.lines.size() - linesToDraw) * (this.height - 8 - this.scrollbarImage.getHeight())), this.scrollbarImage.getWidth(), this.scrollbarImage.getHeight());
        }

      }
      else if ((this.alignFlags & Graphics.RIGHT) != 0) {
        ScrollThumb.setBounds(thumb, this.x + 4, this.y + (int)((float)this.topLine / (this.lines.size() - linesToDraw) * this.height), 3, this.lineHeight);
      }
      else
      {
        ScrollThumb.setBounds(thumb, this.x + this.width - 4, this.y + (int)((float)this.topLine / (this.lines.size() - linesToDraw) * this.height), 3, this.lineHeight);
      }

      // Presses outside the thumb's column are ignored, including presses on the text itself.
      if ((x < thumb.thumbX) || (x > thumb.thumbX + thumb.thumbLength))
        return;
      // Tapping below or above the thumb scrolls by one line
      if (y > thumb.thumbY + thumb.thumbHeight) {
        // keyPressed is synchronized too, but this thread already owns the monitor, so the nested
        // call proceeds.
        keyPressed(0, Canvas.DOWN);
        return;
      }

      if (y < thumb.thumbY) {
        keyPressed(0, Canvas.UP);
        return;
      }

      // A press on the thumb itself starts a drag that lasts until pointerReleased.
      this.dragging = true;
    }
  }

  public final synchronized void pointerReleased(int pointerX, int pointerY)
  {
    this.dragging = false;
  }

  public final int getHeight()
  {
    return this.height;
  }

  public final int getWidth() {
    return this.width;
  }

  public final int getX() {
    return this.x;
  }

  public final int getY() {
    return this.y;
  }

  public final void setSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public final void setPosition(int x, int y) {
    this.x = x;
    this.y = y;
  }

  /**
   * Static readers of the scroll state; they read without taking the box's lock.
   */
  public static int getTopLine(TextListBox box) {
    return box.topLine;
  }

  public static int getLineCount(TextListBox box) {
    return box.lines.size();
  }

  public static int getVisibleLines(TextListBox box) {
    return box.visibleLines;
  }
}
