package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The full-screen backdrop behind loading dialogs and minigame menus: horizontal bands from dark
 * to light blue.
 */
public final class Background {
    public static void draw(Graphics g) {
        int band = Level.bounds.height / 8 + 1;
        for (int i = 0; i < 8; i++) {
            g.setColor(0x102040 + i * 0x080C10);
            g.fillRect(0, i * band, Level.bounds.width, band);
        }
    }
}
