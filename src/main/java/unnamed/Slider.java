package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The dog preview of the set-up screen: Game.dogActor plays in the middle between two arrows.
 * The left key or a tap on the left half fires leftId, the right key or the right half rightId.
 */
public final class Slider extends Widget {
    private final int leftId;
    private final int rightId;

    public Slider(int leftId, int rightId) {
        super(null);
        this.leftId = leftId;
        this.rightId = rightId;
    }

    /** Takes the size of the dog's current frame, e.g. after its sprites were loaded again. */
    public final void reset() {
        bounds.height = Game.dogActor.getBounds(Game.dogActor.frame, null).height + (Drawing.size() << 1);
        dirty = true;
    }

    protected final void paint(Graphics g, int x, int y) {
        x += bounds.x;
        y += bounds.y;
        Game.dogActor.position.x = x + (bounds.width >> 1);
        Game.dogActor.position.y = y + bounds.height - Drawing.size();
        Game.dogActor.paint(g);
        Game.font.setFrame(33);
        Game.font.transform = 0;
        Game.font.position.x = x + 2;
        Game.font.position.y = y + (bounds.height >> 1);
        Game.font.draw(g);
        Game.font.transform = 2;
        Game.font.position.x = x + bounds.width - 2;
        Game.font.draw(g);
    }

    public final void handleKeys(Updatable owner) {
        if (InputState.leftHeld) {
            InputState.resetKeys();
            owner.onAction(this, leftId);
        } else if (InputState.rightHeld) {
            InputState.resetKeys();
            owner.onAction(this, rightId);
        }
    }

    public final void onPointer(Updatable owner, int x, int y) {
        if (handlePointer(InputState.tap, x, y)) {
            boolean left = InputState.tap.position.x - x < bounds.x + (bounds.width >> 1);
            InputState.tap.clear();
            owner.onAction(this, left ? leftId : rightId);
        }
    }

    public final void animate(Updatable owner, long delta) {
        Game.dogActor.update(delta);
    }
}
