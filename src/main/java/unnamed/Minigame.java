package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The pause both minigames share: GameScene.pause() holds the round until a key or a tap.
 */
public abstract class Minigame extends Entity {
    protected boolean paused;

    public final void pause() {
        paused = true;
        InputState.resetKeys();
        InputState.clearAll();
    }

    /** True while the round is held; any key or tap goes on with it. */
    protected final boolean holding() {
        if (paused && (InputState.keyPressed || InputState.tap.active)) {
            paused = false;
            InputState.resetKeys();
            InputState.clearAll();
            return true;
        }
        return paused;
    }

    /** The pause sign: two bars in the middle of the screen. */
    protected final void paintPause(Graphics g, int width, int height) {
        g.setColor(0xFFFFFF);
        g.fillRect(width / 2 - 12, height / 2 - 16, 8, 32);
        g.fillRect(width / 2 + 4, height / 2 - 16, 8, 32);
    }
}
