package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One entry of a Menu. bounds are relative to the menu box; paint, paintFocus and handlePointer
 * take the box position as the offset. A changed widget sets dirty and the menu lays out again.
 */
public abstract class Widget {
    public final Bounds bounds = new Bounds();
    public boolean visible = true;
    public boolean dirty = true;
    /** The widget's text (a Label's line, a button's caption, a row's title), or null. */
    public Message text;
    /** Shown on the left soft key while the widget has the focus, or null. */
    Message detail;
    /** Only focusable widgets take the cursor and the keys. */
    boolean focusable = true;

    protected Widget(Message text) {
        this.text = text;
    }

    public void setWidth(int width) {
        bounds.width = width;
    }

    protected abstract void paint(Graphics g, int x, int y);

    void paintFocus(Graphics g, int x, int y) {
        FocusFrame.draw(g, 0, x + bounds.x, y + bounds.y, bounds.width, bounds.height);
    }

    public void onPointer(Updatable owner, int x, int y) {
    }

    public void handleKeys(Updatable owner) {
    }

    public void animate(Updatable owner, long delta) {
    }

    /** The gesture is active and lies inside the bounds moved by x, y. */
    protected boolean handlePointer(Gesture gesture, int x, int y) {
        return gesture.active && gesture.position.x >= x + bounds.x && gesture.position.x < x + bounds.x + bounds.width
                && gesture.position.y >= y + bounds.y && gesture.position.y < y + bounds.y + bounds.height;
    }
}
