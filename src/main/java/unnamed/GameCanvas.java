package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import phone.Midlet;

/**
 * The game's screen: hands keys and pointer events to InputState and runs the frame loop.
 */
public final class GameCanvas extends Canvas implements Runnable {
    private static final long FRAME_MS = 40;

    /** Set for a new dog: its first action after the set-up screen is the intro. */
    public static boolean introPending;

    private volatile boolean running;

    public GameCanvas() {
        setFullScreenMode(true);
        InputState.setCanvas(this);
        Level.bounds.width = getWidth();
        Level.bounds.height = getHeight();
        Level.touch = hasPointerEvents();
    }

    public final void start() {
        if (!running) {
            running = true;
            new Thread(this).start();
        }
    }

    public final void stop() {
        running = false;
    }

    public final void run() {
        long last = System.currentTimeMillis();
        while (running) {
            final long now = System.currentTimeMillis();
            tick(now - last);
            last = now;
            if (!running) {
                break;
            }
            repaint();
            serviceRepaints();
            final long wait = FRAME_MS - (System.currentTimeMillis() - now);
            try {
                Thread.sleep(wait > 1 ? wait : 1);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * One frame: gestures, the scene, the hint timer. A finished scene saves and leaves.
     */
    public static void tick(long delta) {
        InputState.updateGestures();
        if (settingUp()) {
            Game.infoPanel.update(delta);
        } else {
            Game.scene.update(delta);
        }
        if (introPending && Game.dog.active) {
            introPending = false;
            Game.dog.action = new IntroScreen(Game.dog);
        }
        if (Game.hintTime > 0) {
            Game.hintTime -= delta;
        }
        if (Game.scene.finished) {
            Midlet.exit();
        }
    }

    /** A new dog is set up on its own screen before the house starts. */
    private static boolean settingUp() {
        return !Game.dog.active && !Game.infoPanel.finished;
    }

    protected final void paint(Graphics g) {
        if (settingUp()) {
            Background.draw(g);
            Game.infoPanel.paint(g);
        } else {
            Game.scene.paint(g);
        }
        if (Game.hintTime > 0) {
            // The hint line: a strip at the top with the hint text centred.
            final int u = Drawing.size();
            Game.hint.setWidth(Level.bounds.width - (u << 1));
            Drawing.fill(g, 0, 0, Level.bounds.width, Game.hint.measure(0, 0) + u);
            Game.hint.paint(g, u, u >> 1, 0);
        }
    }

    protected final void keyPressed(int keyCode) {
        InputState.setKeyState(keyCode, true);
    }

    protected final void keyReleased(int keyCode) {
        InputState.setKeyState(keyCode, false);
    }

    protected final void pointerPressed(int x, int y) {
        InputState.pressPointer(x, y);
    }

    protected final void pointerDragged(int x, int y) {
        InputState.movePointer(x, y);
    }

    protected final void pointerReleased(int x, int y) {
        InputState.releasePointer(x, y);
    }
}
