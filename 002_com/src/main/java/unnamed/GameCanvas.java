/*
 * Full-screen MIDP canvas that forwards each platform callback to a single registered listener.
 * Show and hide go to an Activatable, keys go to a KeyListener along with their game action,
 * pointer events go to a PointerListener and size changes go to a SizeListener. Each event is
 * dropped while its listener is null, and setting a listener replaces the previous one.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends javax.microedition.lcdui.game.GameCanvas {
    private Graphics screenGraphics;
    private Activatable lifecycleListener;
    private PointerListener pointerListener;
    private KeyListener keyListener;
    private SizeListener sizeListener;

    public GameCanvas() {
        // false keeps key events flowing to keyPressed, keyReleased and keyRepeated instead of
        // suppressing them for polling.
        super(false);
        setFullScreenMode(true);
        setTitle(null);
        // One Graphics is taken at construction and returned by every getGraphics call, so a clip
        // or colour set by one drawer carries over to the next.
        screenGraphics = super.getGraphics();
    }

    public final Graphics getGraphics() {
        return screenGraphics;
    }

    public final void setLifecycleListener(Activatable lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    public final void setKeyListener(KeyListener keyListener) {
        this.keyListener = keyListener;
    }

    public final void setPointerListener(PointerListener pointerListener) {
        this.pointerListener = pointerListener;
    }

    public final void showNotify() {
        if (lifecycleListener != null) {
            lifecycleListener.activate();
        }
    }

    public final void hideNotify() {
        if (lifecycleListener != null) {
            lifecycleListener.deactivate();
        }

    }

    /**
     * A press is forwarded as keyPressed and a release as keyReleased, so listeners act on
     * release.
     */
    public final void keyPressed(int keyCode) {
        if (keyListener != null) {
            // getGameAction maps the device key code, so listeners can test for UP or DOWN without
            // knowing the handset's codes.
            keyListener.keyPressed(keyCode, getGameAction(keyCode));
        }

    }

    public final void keyReleased(int keyCode) {
        if (keyListener != null) {
            keyListener.keyReleased(keyCode, getGameAction(keyCode));
        }

    }

    public final void keyRepeated(int keyCode) {
        if (keyListener != null) {
            keyListener.keyRepeated(keyCode, getGameAction(keyCode));
        }

    }

    public final void pointerPressed(int x, int y) {
        if (pointerListener != null) {
            pointerListener.pointerPressed(x, y);
        }

    }

    public final void pointerDragged(int x, int y) {
        if (pointerListener != null) {
            pointerListener.pointerDragged(x, y);
        }

    }

    public final void pointerReleased(int x, int y) {
        if (pointerListener != null) {
            pointerListener.pointerReleased(x, y);
        }
    }

    /**
     * Changes reported before setSizeListener is called are lost.
     */
    public final void sizeChanged(int width, int height) {
        if (sizeListener != null) {
            sizeListener.sizeChanged(width, height);
        }

    }

    public final void setSizeListener(SizeListener sizeListener) {
        this.sizeListener = sizeListener;
    }
}
