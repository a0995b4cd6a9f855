/*
 * Shows a text label drawn with a bitmap font inside its box, in one of two colours depending on
 * whether it is selected. While selected it first paints an optional attached layoutable.
 * setAttached, setPosition and setSize keep that attachment's bounds equal to the label's own. A
 * fire key press, or a pointer release inside the box, passes the label to its listener's
 * activateItem.
 */
package unnamed;

import com.dorridex.barman.BarmanMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class LabelWidget extends Box implements KeyListener, PointerListener, Layoutable {

    private int itemId;
    private int vAnchor;
    private int hAnchor = Graphics.HCENTER;

    private int justify;

    private int normalColor;
    private int selectedColor;

    private BitmapFont font;

    private String text;

    private Layoutable attached;
    private boolean selected;

    private BarmanMidlet listener;

    /**
     * Starts vertically centred, with empty text and unselected; setFont must be called before
     * paint, which uses the font unconditionally.
     */
    private LabelWidget(int itemId) {

        vAnchor = Graphics.VCENTER;
        text = "";

        attached = null;
        listener = null;

        this.itemId = itemId;
        this.selected = false;
        height = -1;
    }

    public LabelWidget(int itemId, String text) {

        this(itemId);
        this.text = text;
    }

    public void paint(Graphics graphics) {

        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();

        graphics.setClip(posX, posY, width, height);

        //horizontal
        int textX = posX;
        // textX ends as the text's left edge when justify is 0 and as its right edge otherwise,
        // and the font's drawString receives it together with justify. Example with posX 0, width
        // 100, text 40 wide, centred: 50-20=30 for justify 0, or 50+20=70 otherwise.
        int textWidth = font.stringWidth(text);

        // Bit flags chosen in priority order: left (4), then centre (1), then right (8). The
        // default hAnchor of 1 centres the text.
        if ((hAnchor & Graphics.LEFT) != 0) {   // left border
            textX += justify == 0 ? 0 : textWidth;
        } else if ((hAnchor & Graphics.HCENTER) != 0) {   //center
            textX += width >> 1;
            textX += (justify == 0) ? -textWidth / 2 : textWidth / 2;
        } else if ((hAnchor & Graphics.RIGHT) != 0) {   // right border
            textX += width;
            textX += (justify == 0) ? -textWidth : 0;
        }

        // vertical, unless aligned to the top border
        int textY = posY;
        // Example: height 30 and font height 10 give an offset of 10 when centred and 20 at the
        // bottom. With none of the three vertical flags set, the text stays at posY.
        if ((vAnchor & Graphics.TOP) == 0) {
            int fontHeight = font.getHeight();

            if ((vAnchor & Graphics.VCENTER) != 0) {  //middle
                textY += (height - fontHeight) >> 1;
            } else if ((vAnchor & Graphics.BOTTOM) != 0) {  //bottom
                textY += height - fontHeight;
            }
        }

        if (selected) {

            // The attachment is painted before the text so it lies behind it, only while selected,
            // and inside the label's clip.
            if (attached != null) {
                attached.paint(graphics);
            }

            // Selected labels use selectedColor and unselected ones use normalColor.
            font.drawString(graphics, text, textX, textY, selectedColor, justify);
        } else {
            font.drawString(graphics, text, textX, textY, normalColor, justify);
        }

        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /****************************************
     *           Key Listener       *
     ****************************************/

    public void keyPressed(int keyCode, int action) {

        // Only the fire action activates; nothing happens without a listener.
        if (action == Canvas.FIRE && listener != null) {
            listener.activateItem(this);
        }
    }

    public final void keyReleased(int keyCode, int action) {
    }

    public final void keyRepeated(int keyCode, int action) {
    }

    /****************************************
     *           Pointer Listener           *
     ****************************************/

    public void pointerReleased(int x, int y) {

        // Hit-tests against the label's current box; press and drag do nothing, so activation
        // happens on release.
        if (Utils.isInside(x, y, posX, posY, width, height) && listener != null) {
            listener.activateItem(this);
        }
    }

    public final void pointerDragged(int x, int y) {
    }

    public final void pointerPressed(int x, int y) {
    }

    /****************************************
     *           Layoutable functions       *
     ****************************************/

    public final void resetAlign(int featureFlags) {
        // These reset methods ignore featureFlags and restore the defaults: horizontally centred,
        // vertically centred, justify 0.
        hAnchor = Graphics.HCENTER;
    }

    public final void resetVAnchor(int featureFlags) {
        vAnchor = Graphics.VCENTER;
    }

    public final void resetJustify(int featureFlags) {
        justify = 0;
    }

    public final void setFont(BitmapFont font) {
        this.font = font;
    }

    public final BitmapFont getFont() {
        return font;
    }

    public final void setAttached(Layoutable attached) {

        this.attached = attached;
        // Copies the label's current bounds, so an attachment added after layout still matches the
        // label.
        if (this.attached != null) {

            this.attached.setPosition(posX, posY);
            this.attached.setSize(width, height);
        }
    }

    public final void setPosition(int newX, int newY) {

        // Box stores the new values first, and the attachment then follows them.
        super.setPosition(newX, newY);
        if (attached != null) {
            attached.setPosition(posX, posY);
        }
    }

    public final void setSize(int newWidth, int newHeight) {

        super.setSize(newWidth, newHeight);
        if (attached != null) {
            attached.setSize(newWidth, newHeight);
        }
    }

    public final void resetHighlight(int featureFlags) {
        // Only normalColor changes, and featureFlags is unused.
        this.normalColor = -1;
    }

    /****************************************
     *            getters / setters         *
     ****************************************/

    public final int getItemId() {
        return itemId;
    }

    public final void setSelected(boolean selected) {
        // Chooses which colour paint uses and whether the attachment is drawn.
        this.selected = selected;
    }

    public final void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setListener(BarmanMidlet listener) {
        this.listener = listener;
    }
}
