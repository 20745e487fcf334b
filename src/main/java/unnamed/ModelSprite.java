package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An animated model layer (the dog, its tail, the player): sheetName names the .bin and imageName
 * the image, for the dog "dog_male.png/male_00.act" (image and palette). Both are loaded on first
 * use; clearing sheet or anim makes the next use load them again from the names.
 *
 * play(n) plays animation n once: hasNext() answers true once each time a pass has just ended.
 * finish() lets it run on without end, and isBusy() is true while it does, so nothing waits for it.
 * state -1 shows nothing.
 */
public final class ModelSprite {
    public String sheetName;
    public String imageName;
    /** The loaded SpriteSheet and the SpriteAnimation that plays it; null until used. */
    public Object sheet;
    public Object anim;
    public int frame;
    public int state = -1;
    /** The animation the shown frames belong to; -1 starts state again on the next update. */
    public int shownAnim = -1;
    /** 0, or 2 for mirrored. */
    public byte flags;
    public Vec2 position = new Vec2();

    private boolean endless;
    private int loopsSeen;

    private SpriteAnimation model() {
        if (sheet == null || anim == null) {
            SpriteAnimation a = new SpriteAnimation(sheetName, imageName);
            anim = a;
            sheet = a.sheet;
            shownAnim = -1;
        }
        return (SpriteAnimation) anim;
    }

    public final void play(int animation) {
        state = animation;
        endless = false;
        start();
    }

    private void start() {
        SpriteAnimation a = model();
        a.play(state);
        loopsSeen = 0;
        shownAnim = state;
        frame = a.frame;
    }

    public final void finish() {
        endless = true;
    }

    public final boolean isBusy() {
        return endless;
    }

    public final boolean hasNext() {
        if (anim == null || shownAnim != state) {
            return false;
        }
        int loops = ((SpriteAnimation) anim).loops;
        if (loops == loopsSeen) {
            return false;
        }
        loopsSeen = loops;
        return true;
    }

    public final void update(long delta) {
        if (state == -1) {
            return;
        }
        SpriteAnimation a = model();
        if (shownAnim != state) {
            start();
        }
        a.update(delta);
        frame = a.frame;
    }

    public final Bounds getBounds(int frame, Bounds out) {
        return model().sheet.bounds(frame, out);
    }

    public final void paint(Graphics g) {
        if (state == -1) {
            return;
        }
        model().sheet.drawFrame(g, frame, position.x, position.y, flags);
    }
}
