package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The streak minigame: an arrow shows a direction, and the player answers with that direction
 * (keys 2 4 6 8 or the arrows, or a tap on that side of the screen) before the time runs out.
 * Each hit adds one to the streak and shows the next arrow; a wrong answer or the time running
 * out ends the round. A bonus round gives less time. A streak of TARGET sets achieved (medal 1).
 */
public final class Streak extends Minigame {
    public static boolean bonusRound;
    /** A round has been played; the bonus round is offered from then on. */
    public static boolean bonusAvailable;
    public static boolean achieved;

    static final int TARGET = 20;
    static final int LEFT = 0;
    static final int RIGHT = 1;
    static final int UP = 2;
    static final int DOWN = 3;
    private static final long TIME = 2000L;
    private static final long BONUS_TIME = 1000L;
    /** The arrow's direction in degrees, per prompt (screen y grows downward). */
    private static final int[] ANGLES = {180, 0, 270, 90};
    /** The arrow pointing right, as three triangles around its centre: head, then the shaft. */
    private static final int[] ARROW = {
        40, 0, 0, -40, 0, 40,
        -40, -14, 0, -14, 0, 14,
        -40, -14, 0, 14, -40, 14
    };

    /** A round has been played (saved with the game). */
    public static boolean played;
    int streak;
    int prompt;
    private long timeLeft;

    public final void prepareMenu() {
        bonusAvailable = played;
    }

    public final void start() {
        played = true;
        streak = 0;
        paused = false;
        next();
        InputState.resetKeys();
        InputState.clearAll();
        enterState(1);
    }

    private void next() {
        prompt = Game.random(4);
        timeLeft = bonusRound ? BONUS_TIME : TIME;
    }

    protected final void onUpdate(long delta) {
        if (holding()) {
            return;
        }
        int answer = -1;
        if (InputState.keyPressed) {
            if (InputState.leftHeld) {
                answer = LEFT;
            } else if (InputState.rightHeld) {
                answer = RIGHT;
            } else if (InputState.upHeld) {
                answer = UP;
            } else if (InputState.downHeld) {
                answer = DOWN;
            }
            InputState.resetKeys();
        }
        if (InputState.tap.active) {
            int dx = InputState.tap.position.x - Level.bounds.width / 2;
            int dy = InputState.tap.position.y - Level.bounds.height / 2;
            if (Math.abs(dx) >= Math.abs(dy)) {
                answer = dx < 0 ? LEFT : RIGHT;
            } else {
                answer = dy < 0 ? UP : DOWN;
            }
            InputState.tap.clear();
        }
        if (answer == prompt) {
            streak++;
            if (streak >= TARGET) {
                achieved = true;
            }
            next();
        } else if (answer != -1) {
            finished = true;
        } else if ((timeLeft -= delta) <= 0L) {
            finished = true;
        }
    }

    protected final void onPaint(Graphics g) {
        int width = Level.bounds.width;
        int height = Level.bounds.height;
        g.setColor(bonusRound ? 0x401020 : 0x102040);
        g.fillRect(0, 0, width, height);
        g.setColor(0xFFFFFF);
        g.drawString(streak + " / " + TARGET, width / 2, 8, Graphics.TOP | Graphics.HCENTER);
        // The time left, as a bar along the bottom.
        g.setColor(0xFFC000);
        g.fillRect(0, height - 10, (int) (timeLeft * width / (bonusRound ? BONUS_TIME : TIME)), 10);
        if (paused) {
            paintPause(g, width, height);
            return;
        }
        int angle = MathUtil.mul(MathUtil.toFixed(ANGLES[prompt]), MathUtil.DEGREES_TO_RADIANS);
        int cos = MathUtil.cos(angle);
        int sin = MathUtil.sin(angle);
        int[] xy = new int[ARROW.length];
        for (int i = 0; i < ARROW.length; i += 2) {
            xy[i] = width / 2 + MathUtil.toInt(ARROW[i] * cos - ARROW[i + 1] * sin + 0x8000);
            xy[i + 1] = height / 2 + MathUtil.toInt(ARROW[i] * sin + ARROW[i + 1] * cos + 0x8000);
        }
        g.setColor(0xFFFFFF);
        for (int i = 0; i < xy.length; i += 6) {
            g.fillTriangle(xy[i], xy[i + 1], xy[i + 2], xy[i + 3], xy[i + 4], xy[i + 5]);
        }
    }
}
