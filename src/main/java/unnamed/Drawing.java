package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The UI unit and the panel background every widget, menu and message box is drawn on.
 */
public final class Drawing {
    private static final int PANEL = 0x284868;
    private static final int EDGE = 0x90B0D0;

    /** Half the default font's height, e.g. 8 for a 16 px font. */
    public static int size() {
        return Font.getDefaultFont().getHeight() >> 1;
    }

    /** A filled panel with a light edge. */
    public static void fill(Graphics g, int x, int y, int width, int height) {
        g.setColor(PANEL);
        g.fillRect(x, y, width, height);
        g.setColor(EDGE);
        g.drawRect(x, y, width - 1, height - 1);
    }
}
