/*
 * Shows one sprite-sheet frame as a tappable button sized to that frame. tick consumes a tap that
 * lands on it, and press sends the owner this button and its id.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One frame of a sprite sheet as a button at a screen position: a tap on it, or press(), fires
 * owner.onAction(button, id).
 */
public final class IconButton extends Widget {
    private final SpriteSheet sheet;
    private final int frame;
    private final Updatable owner;
    private final int id;

    public IconButton(SpriteSheet sheet, int frame, Updatable owner, int id) {
        super(null);
        this.sheet = sheet;
        this.frame = frame;
        this.owner = owner;
        this.id = id;
        // Only the frame's size is taken here; the position stays at zero until setPosition is
        // called.
        Bounds b = sheet.getBounds(frame);
        bounds.width = b.width;
        bounds.height = b.height;
    }

    public final void setPosition(int x, int y) {
        bounds.x = x;
        bounds.y = y;
    }

    public final void tick(long delta) {
        // Clearing the tap stops other widgets from also acting on it.
        if (handlePointer(InputState.tap, 0, 0)) {
            InputState.tap.clear();
            press();
        }
    }

    public final void press() {
        owner.onAction(this, id);
    }

    public final void paint(Graphics g) {
        paint(g, 0, 0);
    }

    protected final void paint(Graphics g, int x, int y) {
        Bounds b = sheet.getBounds(frame);
        sheet.setFrame(frame);
        sheet.transform = 0;
        // Subtracting the frame's own offset puts its visible box at the button's corner: bounds.x
        // 10 with a frame x of 2 draws the sheet at 8.
        sheet.position.x = x + bounds.x - b.x;
        sheet.position.y = y + bounds.y - b.y;
        sheet.draw(g);
    }
}
