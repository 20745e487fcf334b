/*
 * Adds a bar to a text row, which gets a null value so that no value text is drawn.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A values dialog row whose value (0..100) shows as a bar in the right half.
 */
public final class StatRow extends StatTextRow {
    private final ProgressBar bar;

    public StatRow(String sheetName, int frame, Message title, int value, int align) {
        super(sheetName, frame, title, null, align);
        bar = new ProgressBar(value);
    }

    public final void setWidth(int width) {
        // This must run first, because the bar is centred on the height it sets.
        super.setWidth(width);
        bar.setWidth(width >> 1);
        // The bar takes the right half of the row: width 200 gives a bar 100 wide at x 100.
        bar.bounds.x = width - bar.bounds.width;
        bar.bounds.y = (bounds.height - bar.bounds.height) >> 1;
    }

    protected final void paint(Graphics g, int x, int y) {
        super.paint(g, x, y);
        bar.paint(g, x + bounds.x, y + bounds.y);
    }
}
