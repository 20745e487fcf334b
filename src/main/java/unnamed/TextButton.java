package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A button with a centred caption. The select/fire key while it has the focus, or a tap on it,
 * fires owner.onAction(button, id). detail is the left soft key's label while it has the focus.
 */
public final class TextButton extends Widget {
    private final int id;

    public TextButton(Message text, Message detail, int id) {
        super(text);
        this.detail = detail;
        this.id = id;
    }

    public final void setText(Message text) {
        this.text = text;
        dirty = true;
    }

    public final void setDetail(Message detail) {
        this.detail = detail;
    }

    public final void setWidth(int width) {
        bounds.width = width;
        text.setWidth(width);
        bounds.height = text.measure(0, 0) + Drawing.size();
    }

    protected final void paint(Graphics g, int x, int y) {
        x += bounds.x;
        y += bounds.y;
        g.setColor(0x406890);
        g.fillRect(x, y, bounds.width, bounds.height);
        g.setColor(0xC0D8F0);
        g.drawRect(x, y, bounds.width - 1, bounds.height - 1);
        text.setWidth(bounds.width);
        text.draw(g, x, y + (Drawing.size() >> 1), 0, 0, 0);
    }

    public final void handleKeys(Updatable owner) {
        if (InputState.selectHeld || InputState.fireHeld) {
            InputState.resetKeys();
            owner.onAction(this, id);
        }
    }

    public final void onPointer(Updatable owner, int x, int y) {
        if (handlePointer(InputState.tap, x, y)) {
            InputState.tap.clear();
            owner.onAction(this, id);
        }
    }
}
