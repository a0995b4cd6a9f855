/*
 * Text box that word-wraps a string into lines and shows a window of them with a scroll bar, moved
 * by keys or by a pointer on that bar. setText builds the line list and derives lineHeight and
 * visibleCount from the font and height, so setFont, setSize and any scroll icon must be set
 * before it, and setText must run again after a resize. paint draws lines from scrollOffset on,
 * and scrollOffset changes only in setText, scrollBy and pointerDragged. scrollBy, setText, paint
 * and the pointer handlers are synchronized on the list, so input and painting do not interleave
 * on the shared lines and offset.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScrollableList implements KeyListener, PointerListener, Sized {

    private int x, y, width, height;
    /**
     * Alignment bits tested by paint and the pointer code; the constructor sets LEFT | TOP and no
     * method here changes it, so lines start 3 pixels in and the bar sits on the right.
     */
    private int flags;

    /**
     * Set only by setText; paint and the pointer handlers use it as the row step and as the plain
     * thumb's height.
     */
    private int lineHeight;

    /**
     * The number of items on the screen at any given time.
     */
    private int visibleCount;

    /**
     * Index where the currently visible portion of lines starts.
     */
    private int scrollOffset;

    /**
     * Optional thumb image; its width is taken off the wrapping width, and when it is null a plain
     * bar 3 pixels wide with a thumb one line tall is drawn instead.
     */
    private Image scrollIcon;

    /**
     * Wrapped lines as Strings, in display order; setText replaces them as a whole.
     */
    private Vector items;
    private BitmapFont font;

    private int color;
    /**
     * Passed unchanged to the font's drawString; clearSelection sets it to -1.
     */
    private int selected;

    /**
     * If we are using a pointer interface and the scroll bar thumb is being
     * dragged around by the pointer.
     */
    private boolean dragging = false;

    private int touchOffset = 0;

    public ScrollableList() {
        flags = Graphics.LEFT | Graphics.TOP;

        items = new Vector();
        dragging = false;
    }

    /**
     * Only gameAction is used, and it must be a Canvas game action constant; dy is ignored. The
     * offset stays within 0 to items.size() - visibleCount, so with 25 lines and 10 visible it
     * never goes past 15.
     */
    public final synchronized void scrollBy(int dy, int gameAction) {
        // Largest offset that still fills the window; 0 when all lines fit, so DOWN and RIGHT
        // cannot move a short list.
        int max = Math.max(items.size() - visibleCount, 0);

        switch (gameAction) {
            case Canvas.UP:
                scrollOffset = Math.max(scrollOffset - 1, 0);
                break;
            case Canvas.DOWN:
                scrollOffset = Math.min(max, scrollOffset + 1);
                break;
            case Canvas.LEFT:
                // LEFT and RIGHT page by a whole window: with 10 visible lines at offset 12, LEFT
                // gives 2, and a second LEFT clamps to 0.
                scrollOffset = Math.max(scrollOffset - visibleCount, 0);
                break;
            case Canvas.RIGHT:
                scrollOffset = Math.min(max, scrollOffset + visibleCount);
                break;
        }
    }

    /**
     * Replaces all lines. The font must already be set, and width and height must be
     * sized, because wrapping and visibleCount depend on them.
     */
    public final synchronized void setText(String text) {
        String remaining, line;
        int lastBreak, lastTab, lastFormFeed, lastNewline;
        boolean doBreak;

        if (items.size() > 0) {
            items.removeAllElements();
        }
        // The offset resets so the new text is shown from its first line.
        scrollOffset = 0;

        // With null text the list stays empty, while lineHeight and visibleCount keep their old
        // values.
        if (text != null) {
            // Turn literal "\n" escape sequences into real newlines
            StringBuffer result = new StringBuffer(text.length());
            for (int i = 0; i < text.length(); i++) {
                // Only a backslash followed by n is converted; any other backslash, including one
                // at the very end, is kept as typed.
                if (text.charAt(i) == '\\') {
                    if ((i + 1) < text.length()) {
                        if (text.charAt(i + 1) == 'n') {
                            // Got a newline, process as such
                            result.append('\n');
                            i++;
                        } else {
                        // Just process as a regular character
                            result.append(text.charAt(i));
                        }
                    } else {
                        result.append(text.charAt(i));
                    }
                } else {
                    result.append(text.charAt(i));
                }
            }
            text = result.toString();

        // Make the string end with a newline
            remaining = text + "\n";

            int desire;
            String candidate;

            // Each pass cuts one line off the front of remaining and drops the character it broke
            // at; the loop stops once no newline is left.
            do {
                desire = remaining.length();

                // The text area is width minus the icon width, if any, minus 4 pixels, floored at
                // 0.
                if (font.measureWidth(remaining) > Math.max(0, (width - (scrollIcon != null ? scrollIcon.getWidth() : 0) - 4)) - 1 || remaining.indexOf('\n') != -1) {
                    doBreak = false;

                    // Estimate how many characters fit on one line
                    int newlineDesire;
                    // The character count is scaled by the share of remaining's measured width
                    // that fits, then by 0.92 so the guess errs short: 100 characters measuring
                    // 600 pixels in a 196-pixel area give ceil(100 × 196/600 × 0.92) = 31.
                    desire = (int) Math.ceil(desire * (((float) Math.max(0, (width - (scrollIcon != null ? scrollIcon.getWidth() : 0) - 4)) / (float) font.measureWidth(remaining)) * 0.92f));

                    int nlCheck;

                    // Starting one past desire means only a newline found within the estimate
                    // wins.
                    newlineDesire = desire + 1;

                    // Break at the first newline as well
                    if ((nlCheck = remaining.indexOf('\n')) != -1) {
                        // The newline itself is counted, so the line cut below ends just before
                        // it.
                        newlineDesire = nlCheck + 1;
                    }

                    // Use the newline position if it falls within the estimated length
                    if (newlineDesire <= desire) {
                        desire = newlineDesire;
                        doBreak = true;
                    }

                    // When no newline fell within the estimate, desire is below the first
                    // newline's index plus one, so this cut stays inside remaining.
                    candidate = remaining.substring(0, desire);

                    // Otherwise break at the last space, tab, formfeed or newline
                    if (!doBreak) {
                    
                        lastBreak = candidate.lastIndexOf(' ');
                        lastTab = candidate.lastIndexOf('\t');
                        lastFormFeed = candidate.lastIndexOf('\f');
                        lastNewline = candidate.lastIndexOf('\n');

                        // The latest break character of any of the four kinds wins, keeping as
                        // much text as fits on the line.
                        lastBreak = Math.max(lastBreak, lastTab);
                        lastBreak = Math.max(lastBreak, lastFormFeed);
                        lastBreak = Math.max(lastBreak, lastNewline);

                        // With no whitespace present, the line is cut hard at the estimate, where a
                        // space is put in to serve as the dropped break character.
                        if (lastBreak < 0) {
                            // For candidate abcdefgh, lastBreak is 7, a space goes in before h,
                            // the line becomes abcdefg and remaining resumes at h; the floor of 1
                            // still gives one character when candidate has one character or none.
                            lastBreak = Math.max(candidate.length() - 1, 1);
                            remaining = remaining.substring(0, lastBreak) + " " + remaining.substring(lastBreak);
                        }

                        desire = lastBreak + 1;
                    }

                    // desire - 1 leaves out the break character at that index, and remaining
                    // restarts right after it.
                    line = remaining.substring(0, desire - 1);
                    remaining = remaining.substring(desire);
                } else {
                    line = remaining;
                    remaining = "";
                }

                items.addElement(line);
            } while (remaining.length() > 0 && remaining.indexOf('\n') != -1);

            // Example: a 12-pixel font on two or more lines gives a 13-pixel step, and a height of
            // 100 then shows 7 lines.
            lineHeight = font.getLineHeight() + (items.size() > 1 ? 1 : 0);
            visibleCount = height / lineHeight;
        }
    }

    public final synchronized void paint(Graphics g) {
        int yOffset;
        int xOffset;
        int alignIndex;

        // Draw the background box
        g.setColor(0x000000);
        g.fillRect(x, y, width, height);
        g.setColor(color);
        // drawRect covers width + 1 by height + 1 pixels, so the outline's right and bottom edges
        // lie one pixel outside the filled area.
        g.drawRect(x, y, width, height);

        yOffset = y + 3;
        // The count is capped by the lines left after scrollOffset: 4 lines with 10 visible draws
        // 4.
        int numDrawLines = Math.min(visibleCount, items.size() - scrollOffset);

        xOffset = x + 3;
        alignIndex = 0;

        // Centre and right alignment move the anchor x; alignFactors then shifts each line left by
        // half or all of its measured width.
        if ((flags & Graphics.HCENTER) != 0) {
            xOffset = x + (width >> 1);
            alignIndex = 1;
        } else if ((flags & Graphics.RIGHT) != 0) {
            xOffset = x + width - 3;
            alignIndex = 2;
        }

        for (int i = scrollOffset; i < scrollOffset + numDrawLines; i++) {
            // The shift is alignFactors[alignIndex][0] times the line's measured width, truncated
            // to int; a 40-pixel line centred at x 100 starts at 80.
            font.drawString(g, (String) items.elementAt(i), xOffset + (int) (alignFactors[alignIndex][0] * font.measureWidth((String) items.elementAt(i))), yOffset, selected, 0);
            yOffset += lineHeight;
        }

        // Scroll bar
        if (scrollOffset > 0 || visibleCount < items.size()) {
            // The bar is shown under the same test pointerPressed uses, which keeps lines minus
            // lines drawn above 0; the thumb sits at scrollOffset / (lines - lines drawn) along
            // the track, so 25 lines, 10 visible and offset 5 put it a third of the way down.
            if (scrollIcon != null) {
                g.setColor(color);
                // With RIGHT alignment the bar is drawn at the left edge, otherwise at the right.
                if ((flags & Graphics.RIGHT) != 0) {
                    // The track line runs through the icon's centre from 4 pixels below the top to
                    // 4 above the bottom, while the icon's top travels height - 8 - icon height
                    // pixels from y + 2.
                    g.drawLine(x + (scrollIcon.getWidth() / 2) + 4, y + 4, x + (scrollIcon.getWidth() / 2) + 4, y + 4 + (height - 8));
                    g.drawImage(scrollIcon, x + 4, y + 2 + (int) (((float) scrollOffset / (float) (items.size() - numDrawLines)) * (height - 8 - scrollIcon.getHeight())), Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawLine(x + width - (scrollIcon.getWidth() / 2) - 4, y + 4, x + width - (scrollIcon.getWidth() / 2) - 4, y + 4 + (height - 8));
                    g.drawImage(scrollIcon, x + width - scrollIcon.getWidth() - 4, y + 2 + (int) (((float) scrollOffset / (float) (items.size() - numDrawLines)) * (height - 8 - scrollIcon.getHeight())), Graphics.TOP | Graphics.LEFT);
                }
            } else {
                g.setColor(color);
                if ((flags & Graphics.RIGHT) != 0) {
                    g.drawRect(x + 4, y + 1, 3, height - 2);
                    // The plain thumb is one lineHeight tall, and its top moves over height - 3
                    // pixels from y + 1.
                    g.fillRect(x + 4, y + 1 + (int) (((float) scrollOffset / (float) (items.size() - numDrawLines)) * (height - 3)), 3, lineHeight);
                } else {
                    g.drawRect(x + width - 4, y + 1, 3, height - 2);
                    g.fillRect(x + width - 4, y + 1 + (int) (((float) scrollOffset / (float) (items.size() - numDrawLines)) * (height - 3)), 3, lineHeight);
                }
            }
        }
    }

    /**
     * paint reads column 0 of the row picked by alignIndex as a multiplier on the line's width: 0
     * for left, -0.5 for centre, -1 for right.
     */
    private static final double[][] alignFactors = {
        {0, 1}, // LEFT
        {-.5, .5}, // HCENTER
        {-1, 0}, // RIGHT
    };

    /**
     * Presses do nothing; scrolling happens on release and on each repeat, so holding a key keeps
     * scrolling.
     */
    public final void keyPressed(int keyCode, int gameAction) {
    }

    public final void keyReleased(int keyCode, int gameAction) {
        // keyCode lands in scrollBy's ignored dy; only gameAction decides the step.
        scrollBy(keyCode, gameAction);
    }

    public final void keyRepeated(int keyCode, int gameAction) {
        keyReleased(keyCode, gameAction);
    }

    /**
     * Acts only after pointerPressed landed on the thumb; the thumb rectangle is rebuilt from the
     * current offset each time, since earlier drag events may have moved it.
     */
    public final synchronized void pointerDragged(int x, int y) {
        if (dragging) {
            int selLength;
            int selY, selWidth, selHeight;
            int scrollbarX, top, bottom;

                // selLength is the number of lines drawn at this offset, and lines minus selLength
                // is the offset range the track maps onto.
                selLength = Math.min(visibleCount, items.size() - scrollOffset);
        Bounds thumbRect = new Bounds();
                if (scrollIcon != null) {
                    if ((flags & Graphics.RIGHT) != 0) {
                      scrollbarX = 4;
                      selY = (int) (((float) scrollOffset / (float) (items.size() - selLength)) * (height - 8 - scrollIcon.getHeight())) + this.y + 2;
                      selWidth = scrollIcon.getWidth();
                      selHeight = scrollIcon.getHeight();

                      // Bounds does not keep the height argument, so selHeight is used directly
                      // for the thumb's lower edge below.
                      Bounds.set(thumbRect, this.x + scrollbarX, selY, selWidth, selHeight);
                    } else {
                      scrollbarX = width - scrollIcon.getWidth() - 4;
                      selY = (int) (((float) scrollOffset / (float) (items.size() - selLength)) * (height - 8 - scrollIcon.getHeight())) + this.y + 2;
                      selWidth = scrollIcon.getWidth();
                      selHeight = scrollIcon.getHeight();

                      Bounds.set(thumbRect, this.x + scrollbarX, selY, selWidth, selHeight);
                    }
                    // bottom is where the thumb top sits at the last offset, and top is the
                    // highest pointer y used.
                    bottom = this.y + 2 + height - 8 - scrollIcon.getHeight();
                    top = this.y + 4;

                } else {
                    if ((flags & Graphics.RIGHT) != 0) {
                      scrollbarX = 4;
                      selY = (int) (((float) scrollOffset / (float) (items.size() - selLength)) * (height - 3)) + this.y + 1;
                      selWidth = 3;
                      selHeight = lineHeight;

                      Bounds.set(thumbRect, this.x + scrollbarX, selY, selWidth, selHeight);
                    } else {
                      scrollbarX = width - 4;
                      selY = (int) (((float) scrollOffset / (float) (items.size() - selLength)) * (height - 3)) + this.y + 1;
                      selWidth = 3;
                      selHeight = lineHeight;

                      Bounds.set(thumbRect, this.x + scrollbarX, selY, selWidth, selHeight);
                    }
                    bottom = this.y + 1 + (height - 3);
                    top = this.y + 1;

                }

            // A pointer inside the thumb's vertical span leaves the offset unchanged; only one
            // above or below it moves the thumb.
            if (y > thumbRect.y + selHeight) {
                // Example with y 0, height 108, a 20-pixel icon and 25 lines with 10 shown: the
                // track is 80 pixels and the range 15, so dragging to 70 from offset 0 gives
                // (min(50, 82) - 2) / 80 × 15 = 9.
                if (scrollIcon != null) {
                  // The thumb top under the pointer is clamped to its lowest place on the track
                  // before it is converted to a line offset.
                  scrollOffset = (int) ((float) (Math.min(y - scrollIcon.getHeight(), bottom) - this.y - 2) / (height - 8 - scrollIcon.getHeight()) * (items.size() - selLength));
                } else {
                  // Plain bar: the pointer y minus 3 is mapped over height - 3 pixels starting at
                  // y + 1.
                  scrollOffset = (int) ((float) (Math.min(y - 3, bottom) - this.y - 1) / (height - 3) * (items.size() - selLength));
                }
            } else if (y < thumbRect.y) {
                // Above the thumb, the pointer itself becomes the new thumb top, held no higher
                // than top, so dragging above the track gives offset 0.
                if (scrollIcon != null) {
                  scrollOffset = (int) ((float) (Math.max(y, top) - this.y - 2) / (height - 8 - scrollIcon.getHeight()) * (items.size() - selLength));
                } else {
                  scrollOffset = (int) ((float) (Math.max(y, top) - this.y - 1) / (height - 3) * (items.size() - selLength));
                }
            }

        }
    }

    /**
     * Taps outside the box, or when no bar is shown, are ignored; otherwise only taps in the
     * thumb's column act.
     */
    public final synchronized void pointerPressed(int x, int y) {
        int selLength;
        int selY, selWidth, selHeight;
        int scrollbarX;
        Bounds thumbRect;
                    
        if (!Util.contains(x, y, this.x, this.y, width, height)) {
            return;
        }

        if (scrollOffset <= 0 && visibleCount >= items.size()) {
            return;
        }

        selLength = Math.min(visibleCount, items.size() - scrollOffset);

        thumbRect = new Bounds();
        if (scrollIcon != null) {
          if ((flags & Graphics.RIGHT) != 0) {
            scrollbarX = 4;
            selY = (int) (((float) scrollOffset / (float) (items.size() - selLength)) * (height - 8 - scrollIcon.getHeight())) + this.y + 2;
            selWidth = scrollIcon.getWidth();
            selHeight = scrollIcon.getHeight();

            Bounds.set(thumbRect, this.x + scrollbarX, selY, selWidth, selHeight);
          } else {
            scrollbarX = width - scrollIcon.getWidth() - 4;
            selY = (int) (((float) scrollOffset / (float) (items.size() - selLength)) * (height - 8 - scrollIcon.getHeight())) + this.y + 2;
            selWidth = scrollIcon.getWidth();
            selHeight = scrollIcon.getHeight();

            Bounds.set(thumbRect, this.x + scrollbarX, selY, selWidth, selHeight);
          }

        } else {
          if ((flags & Graphics.RIGHT) != 0) {
            scrollbarX = 4;
            selY = (int) (((float) scrollOffset / (float) (items.size() - selLength)) * height) + this.y;
            selWidth = 3;
            selHeight = lineHeight;

            Bounds.set(thumbRect, this.x + scrollbarX, selY, selWidth, selHeight);
          } else {
            scrollbarX = width - 4;
            selY = (int) (((float) scrollOffset / (float) (items.size() - selLength)) * height) + this.y;
            selWidth = 3;
            selHeight = lineHeight;

            Bounds.set(thumbRect, this.x + scrollbarX, selY, selWidth, selHeight);
          }

        }

        // Only the thumb's column counts, and an x on either edge is inside.
        if (x < thumbRect.x || x > (thumbRect.x + thumbRect.width)) {
            return;
        }

                    // Below the thumb steps one line down, above it one line up, and on it starts
                    // a drag that pointerDragged follows until pointerReleased.
                    if (y > thumbRect.y + selHeight) {
                        scrollBy(0, Canvas.DOWN);
                    } else if (y < thumbRect.y) {
                        scrollBy(0, Canvas.UP);
                    } else {
                        dragging = true;
                    }
    }

    /**
     * A release anywhere, even outside the box, ends the drag.
     */
    public final synchronized void pointerReleased(int x, int y) {
        dragging = false;
    }

    public final int getHeight() {
        return height;
    }

    public final int getWidth() {
        return width;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    /**
     * Only stores the size; lines keep their old wrapping and visibleCount until setText runs
     * again.
     */
    public final void setSize(int newWidth, int newHeight) {
        this.width = newWidth;
        this.height = newHeight;
    }

    public final void setPosition(int newX, int newY) {
        this.x = newX;
        this.y = newY;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final void clearSelection(int i) {
        selected = -1;
    }

    /**
     * Changing the icon after setText leaves the wrapping as it was and only affects the bar drawn
     * next.
     */
    public final void setScrollIcon(Image scrollIcon) {

        this.scrollIcon = scrollIcon;
    }

    public final void setFont(BitmapFont font) {
        this.font = font;
    }

    /**
     * These static accessors read a given list's offset and line count without taking its lock.
     */
    public static int getScrollOffset(ScrollableList list) {
        return list.scrollOffset;
    }

    public static int getLineCount(ScrollableList list) {
        return list.items.size();
    }

}
