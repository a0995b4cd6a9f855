package com.dorridex.barman;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.BitmapFont;
import unnamed.BubbleView;
import unnamed.LevelConfig;
import unnamed.ScrollableList;

/**
 * The library widgets built on their own, once the running MIDlet has set up the image folders.
 * Each test loads its own font, since the renderer thread draws with the MIDlet's fonts and a font
 * shares one pixel buffer between its draws.
 */
public class LibraryTest {
  /**
   * The Java literal holds a backslash followed by an n between the words, not a newline
   * character.
   */
  private static final String LONG_TEXT = "one\\ntwo\\nthree\\nfour\\nfive\\nsix\\nseven\\neight\\nnine\\nten";

  @BeforeClass
  public static void startMidlet() {
    // The MIDlet is started only to set up the image folders; no test here uses its screens.
    Play.start();
  }

  /** A font loaded from the resources through ResourceLoader, with its real glyphs. */
  private static BitmapFont font() {
    BitmapFont font = BitmapFont.load("arialbold");
    // A narrow glyph measuring less than a wide one shows the real proportional glyphs were
    // loaded.
    assertTrue(font.measureWidth("i") < font.measureWidth("W"));
    return font;
  }

  private static ScrollableList list(int width, int height, Image icon, String text) {
    ScrollableList list = new ScrollableList();
    list.setFont(font());
    list.setScrollIcon(icon);
    list.setPosition(0, 0);
    list.setSize(width, height);
    list.setText(text);
    return list;
  }

  /** The offset the list stops at when paged down as far as it goes. */
  private static int lastOffset(ScrollableList list) {
    // Paging once per line is enough to reach the bottom as long as each step moves at least one
    // line. The second loop returns the list to the top for the caller.
    for (int i = 0; i < ScrollableList.getLineCount(list); i++) {
      list.scrollBy(0, Canvas.RIGHT);
    }
    int last = ScrollableList.getScrollOffset(list);
    for (int i = 0; i < ScrollableList.getLineCount(list); i++) {
      list.scrollBy(0, Canvas.LEFT);
    }
    return last;
  }

  private static int[] pixels(Image image) {
    int[] rgb = new int[image.getWidth() * image.getHeight()];
    // The scan length equals the width, so row y starts at index y * width.
    image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
    return rgb;
  }

  @Test
  public void bubbleViewPaintsAtTheSizeItIsMadeWith() {
    BubbleView view = new BubbleView("menu_bg.png", 320, 240);
    // The test passes as long as painting at the made size throws nothing.
    view.paint(Image.createImage(320, 240).getGraphics());
  }

  @Test
  public void aWordWiderThanTheListWrapsWithoutLosingLetters() throws Exception {
    String word = "Supercalifragilisticexpialidocious";
    ScrollableList list = list(60, 100, null, word);
    // Reflection reads the private wrapped lines, because the list exposes no accessor for them.
    Field items = ScrollableList.class.getDeclaredField("items");
    items.setAccessible(true);
    Vector lines = (Vector) items.get(list);
    assertTrue(lines.size() > 1);
    StringBuffer joined = new StringBuffer();
    for (int i = 0; i < lines.size(); i++) {
      joined.append(lines.elementAt(i));
    }
    // Joined back together, the pieces must equal the word exactly: no letter is dropped and none
    // is added.
    assertEquals(word, joined.toString());
  }

  @Test
  public void rightToLeftTextEndingAtXReadsAsLeftToRightTextStartingAtItsLeftEdge() {
    BitmapFont font = font();
    Image forward = Image.createImage(font.measureWidth("Lo"), font.getLineHeight());
    Image backward = Image.createImage(forward.getWidth(), forward.getHeight());
    font.drawString(forward.getGraphics(), "Lo", 0, 0, 0xffffff, 0);
    // Direction 1 takes x as the right edge of the text, and direction 0 takes it as the left
    // edge.
    font.drawString(backward.getGraphics(), "Lo", forward.getWidth(), 0, 0xffffff, 1);
    assertArrayEquals(pixels(forward), pixels(backward));
  }

  @Test
  public void rightToLeftGradientTextReadsAsLeftToRightText() {
    BitmapFont font = font();
    Image forward = Image.createImage(font.measureWidth("Lo"), font.getLineHeight());
    Image backward = Image.createImage(forward.getWidth(), forward.getHeight());
    font.drawStringDirectional(forward.getGraphics(), "Lo", 0, 0, 0xc0c0c0, 0xffffff, 0);
    font.drawStringDirectional(backward.getGraphics(), "Lo", forward.getWidth(), 0, 0xc0c0c0, 0xffffff, 1);
    assertArrayEquals(pixels(forward), pixels(backward));
  }

  @Test
  public void newTextIsShownFromItsFirstLine() {
    ScrollableList list = list(100, 40, null, LONG_TEXT);
    list.scrollBy(0, Canvas.RIGHT);
    list.scrollBy(0, Canvas.RIGHT);
    // More than one line down, so the reset to 0 cannot pass by chance.
    assertTrue(ScrollableList.getScrollOffset(list) > 1);
    list.setText("short");
    assertEquals(0, ScrollableList.getScrollOffset(list));
  }

  /** The thumb (an 8x8 icon) dragged to the bottom of the list shows the last page. */
  @Test
  public void draggingTheThumbToTheBottomStopsAtTheLastPage() {
    ScrollableList list = list(100, 40, Image.createImage(8, 8), LONG_TEXT);
    int last = lastOffset(list);
    // The thumb sits at x 88..96 from y 2 while the first line is shown.
    list.pointerPressed(90, 4);
    // y 40 is the bottom of the 40-pixel-high list.
    list.pointerDragged(90, 40);
    assertEquals(last, ScrollableList.getScrollOffset(list));
  }

  /** Without an icon the thumb is 3 pixels wide and a line tall. */
  @Test
  public void aPressOnTheLowerPartOfTheThumbStartsADrag() {
    ScrollableList list = list(100, 60, null, LONG_TEXT);
    int last = lastOffset(list);
    // x 97 falls in the 3 pixels at the right edge of a list 100 wide. Pressing alone does not
    // scroll.
    list.pointerPressed(97, 8);
    assertEquals(0, ScrollableList.getScrollOffset(list));
    // Dragging far past the bottom clamps at the last page.
    list.pointerDragged(97, 200);
    assertEquals(last, ScrollableList.getScrollOffset(list));
  }

  @Test
  public void theLastLineOfALevelFileWithoutANewlineIsRead() {
    // The value is the last thing in the file, with no newline after it.
    LevelConfig config = new LevelConfig(new ByteArrayInputStream("[Level]\nLANES_NUM=4".getBytes()), "[Level]");
    config.setLevel(1);
    assertEquals("4", config.getProperty("LANES_NUM"));
  }
}
