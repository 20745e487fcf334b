package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The frame around the focused widget or grid cell: two nested rectangles inside x, y, w, h.
 * Every caller passes style 0, the one style there is.
 */
public final class FocusFrame {
    public static void draw(Graphics g, int style, int x, int y, int w, int h) {
        g.setColor(0xFFD020);
        g.drawRect(x, y, w - 1, h - 1);
        g.drawRect(x + 1, y + 1, w - 3, h - 3);
    }
}
