/*
 * Draws a bar whose height is twice the drawing size, with a green fill over a two-pixel inner
 * margin; the bar takes no focus.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A bar filled to value percent (0..100).
 */
public final class ProgressBar extends Widget {
    public int value;

    public ProgressBar(int value) {
        super(null);
        this.value = value;
        focusable = false;
    }

    public final void setWidth(int width) {
        bounds.width = width;
        bounds.height = Drawing.size() << 1;
    }

    protected final void paint(Graphics g, int x, int y) {
        x += bounds.x;
        y += bounds.y;
        g.setColor(0x102030);
        g.fillRect(x, y, bounds.width, bounds.height);
        g.setColor(0x60C040);
        // The fill is value clamped to 0..100 percent of the inner width: width 104 and value 50
        // gives (104 - 4) * 50 / 100 = 50 pixels, and value 150 fills all 100.
        g.fillRect(x + 2, y + 2, (bounds.width - 4) * Math.max(0, Math.min(100, value)) / 100, bounds.height - 4);
        g.setColor(0xC0D8F0);
        g.drawRect(x, y, bounds.width - 1, bounds.height - 1);
    }
}
