/*
 * Sizes and draws a single row: setWidth takes the row height from the icon frame and the title,
 * and gives the title the width left after the icon. paint draws the icon, the title and the
 * optional value centred vertically within that height, so setWidth has to run before paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A row of a values dialog: a frame of an icon sheet, the title after it (aligned by align) and
 * the value text at the right edge.
 */
public class StatTextRow extends Widget {
    private final String sheetName;
    private final int frame;
    private final Message value;
    private final int align;

    public StatTextRow(String sheetName, int frame, Message title, Message value, int align) {
        super(title);
        this.sheetName = sheetName;
        this.frame = frame;
        this.value = value;
        this.align = align;
        focusable = false;
    }

    public void setWidth(int width) {
        Bounds icon = Message.sheet(sheetName).getBounds(frame);
        bounds.width = width;
        // The height is the taller of the icon and the title's measured height, plus half a
        // drawing size as padding.
        bounds.height = Math.max(icon.height, text.measure(0, 1)) + (Drawing.size() >> 1);
        text.setWidth(width - icon.width - Drawing.size());
        if (value != null) {
            value.setWidth(width);
        }
    }

    protected void paint(Graphics g, int x, int y) {
        x += bounds.x;
        y += bounds.y;
        SpriteSheet icon = Message.sheet(sheetName);
        Bounds b = icon.getBounds(frame);
        icon.setFrame(frame);
        icon.transform = 0;
        // Subtracting the frame's offset puts the icon's left and top edges at x and at the
        // centred y.
        icon.position.x = x - b.x;
        icon.position.y = y + ((bounds.height - b.height) >> 1) - b.y;
        icon.draw(g);
        int textY = y + ((bounds.height - text.measure(0, 1)) >> 1);
        text.draw(g, x + b.width + Drawing.size(), textY, 0, 1, align);
        if (value != null) {
            // The value is laid out over the whole row width and drawn on the same line as the
            // title.
            value.draw(g, x, textY, 0, 1, 2);
        }
    }
}
