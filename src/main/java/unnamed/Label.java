package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A text wrapped to the widget's width; align is the Message anchor (0 centre, 1 left, 2 right).
 * text may be replaced at any time; the height follows at the next layout.
 */
public class Label extends Widget {
    private final int align;
    /** Lines shown; 0 shows the whole text. */
    int lines;

    public Label(Message text, int align) {
        super(text);
        this.align = align;
        focusable = false;
    }

    public void setWidth(int width) {
        bounds.width = width;
        text.setWidth(width);
        bounds.height = text.measure(0, lines);
    }

    protected void paint(Graphics g, int x, int y) {
        text.setWidth(bounds.width);
        text.draw(g, x + bounds.x, y + bounds.y, 0, lines, align);
    }
}
