/*
 * Clickable text component that draws its string in a BitmapFont inside its own bounds, placed by
 * anchor, textAlign and alignment. When pressed it switches to the pressed color and paints an
 * optional child behind the text. A pointer release inside the bounds or the FIRE key passes the
 * label to the listener's activateItem. Position and size changes are forwarded to the child so it
 * covers the same area.
 */
package unnamed;

import com.dorridex.barman.BarmanMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class TextLabel extends Component implements KeyListener, PointerListener, Sized
{

    private int anchor = Graphics.HCENTER;
    private int textAlign = Graphics.VCENTER;
    private int alignment = 0;
    private int normalColor;
    private int pressedColor;
    private BitmapFont font;
    private String text = "";
    private int id;
    private boolean pressed;
    private BarmanMidlet listener;
    private Sized child = null;

    /**
     * The listener starts null, so activation does nothing until setListener is called.
     */
    private TextLabel(int id)
    {
        this.listener = null;
        this.id = id;
        this.pressed = false;
        this.height = -1;
    }

    public TextLabel(int id, String text)
    {
        this(id);
        this.text = text;
    }

    public final void paint(Graphics g)
    {
        // The caller's clip is saved so it can be restored at the end; otherwise later drawing
        // would stay clipped to this label.
        final int clipX = g.getClipX();
        final int clipY = g.getClipY();
        final int clipWidth = g.getClipWidth();
        final int clipHeight = g.getClipHeight();

        // setClip replaces the clip rather than intersecting it with the caller's.
        g.setClip(x, y, width, height);

        int textX = x;
        // The font must be set before painting, and text must not be null, because both are
        // dereferenced here.
        final int textWidth = font.measureWidth(text);
        // check if we have a horizontal align; left takes precedence
        if ((anchor & Graphics.LEFT) != 0)
        {
            //horizontal align left
            textX += (alignment == 0) ? 0 : textWidth;
        }
        else if ((anchor & Graphics.HCENTER) != 0)
        {
            //horizontal align center            
            textX += width >> 1;
            // alignment is passed to drawString as the direction: 0 starts at textX, other values
            // end at textX. With x=0, width 100 and textWidth 40, textX is 50, then 30 for
            // direction 0 or 70 otherwise; both span 30..70.
            textX += (alignment == 0) ? (-textWidth / 2) : (textWidth / 2);
        }
        else if ((anchor & Graphics.RIGHT) != 0)
        {
            //horizontal align right
            textX += width;
            // For direction 0 the text starts textWidth before the right edge; otherwise it ends
            // at the right edge.
            textX += (alignment == 0) ? (-textWidth) : 0;
        }

        int textY = y;
        // With TOP set, textY stays at y.
        if ((textAlign & Graphics.TOP) == 0)
        {
            final int textHeight = font.getLineHeight();

            if ((textAlign & Graphics.VCENTER) != 0)
            {
                // Example: height 30 and line height 12 give 15 - 6 = 9 pixels down.
                textY += (height >> 1) - (textHeight >> 1);
            }
            else if ((textAlign & Graphics.BOTTOM) != 0)
            {
                textY += (height >> 1 - textHeight);
            }
        }
        if (pressed)
        {
            if (child != null)
            {
                // The child is painted first so the text appears on top of it, and only while
                // pressed.
                child.paint(g);
            }
            font.drawString(g, text, textX, textY, pressedColor, alignment);
        }
        else
        {
            font.drawString(g, text, textX, textY, normalColor, alignment);
        }

        g.setClip(clipX, clipY, clipWidth, clipHeight);

    }

    public final void pointerDragged(int x, int y)
    {
    }

    public final void pointerPressed(int x, int y)
    {
    }

    public final void pointerReleased(int x, int y)
    {

        // A release whose point is outside the label's x, y, width and height does nothing.
        if (!Util.contains(x, y, this.x, this.y, width, height))
        {
            return;
        }

        if (listener != null)
        {
            listener.activateItem(this);
        }
    }

    public final void keyPressed(int keyCode, int gameAction)
    {
    }

    public final void keyReleased(int keyCode, int gameAction)
    {
        // Compares gameAction against Canvas.FIRE.
        switch (gameAction)
        {
            // FIRE activates whatever the pressed state, without a bounds test.
            case Canvas.FIRE:
                if (listener != null)
                {
                    listener.activateItem(this);
                }
                break;
        }
    }

    public final void keyRepeated(int keyCode, int gameAction)
    {
    }

    public final void resetAnchor(int value)
    {
        anchor = Graphics.HCENTER;    // default 
    }

    public final void resetTextAlign(int value)
    {
        textAlign = Graphics.VCENTER;
    }

    public final void resetAlignment(int value)
    {
        alignment = 0;
    }

    public final void resetNormalColor(int value)
    {
        // Opaque white; drawChar ORs in full alpha anyway.
        normalColor = 0xffffffff;
    }

    public final void setPressedColor(int color)
    {
        pressedColor = color;
    }

    public final void setFont(BitmapFont font)
    {
        this.font = font;

    }

    public final BitmapFont getFont()
    {
        return font;
    }

    /**
     * The child takes the current bounds at once and later setPosition and setSize calls keep it
     * in step.
     */
    public final void setChild(Sized child)
    {
        this.child = child;

        if (this.child != null)
        {
            this.child.setPosition(x, y);
            this.child.setSize(width, height);
        }
    }

    public final void setPosition(int x, int y)
    {
        super.setPosition(x, y);
        if (child != null)
        {
            // this.x and this.y are read after super.setPosition, so the child gets whatever
            // Component stored.
            child.setPosition(this.x, this.y);
        }
    }

    public final void setSize(int width, int height)
    {
        super.setSize(width, height);
        if (child != null)
        {
            child.setSize(width, height);

        }
    }

    public final void setPressed(boolean pressed)
    {
        this.pressed = pressed;
    }

    public final int getId()
    {
        return id;
    }

    public final void setListener(BarmanMidlet listener)
    {
        this.listener = listener;
    }

    /**
     * Width is measured on every paint, so new text is realigned on the next paint.
     */
    public final void setText(String text)
    {
        this.text = text;
    }

    public final String getText()
    {
        return text;
    }
}
