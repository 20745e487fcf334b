package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Plays the animations of a sprite sheet: type is the animation, frame the sheet frame shown.
 * An animation repeats; finished() turns true once it has run through all its steps. Setting type
 * directly starts that animation on the next update, and type -1 shows nothing.
 */
public class SpriteAnimation {
    public int type;
    public int frame;
    /** 0, or 2 for mirrored. */
    public int flipDirection;
    /** A shop icon's category; when set (not 0) the icon shows the animation of that number. */
    public int category;
    public Vec2 position = new Vec2();

    final SpriteSheet sheet;
    /** Passes through the animation since it started. */
    int loops;
    /** The animation the steps belong to. */
    private int current;
    private int step;
    private long time;

    public SpriteAnimation(String file, String imageName) {
        sheet = new SpriteSheet(file, imageName);
        restart();
    }

    public final void play(int type) {
        this.type = type;
        restart();
    }

    /**
     * Starts the current animation again from its first step.
     */
    public final void restart() {
        current = type;
        step = 0;
        time = 0;
        loops = 0;
        if (type >= 0 && type < sheet.anims.length) {
            frame = sheet.anims[type][0];
        }
    }

    /**
     * Selects animation n (a shop icon's look).
     */
    public final void setSpeed(int n) {
        play(n);
    }

    public final void update(long delta) {
        if (type != current) {
            restart();
        }
        if (type < 0 || type >= sheet.anims.length) {
            return;
        }
        int[] steps = sheet.anims[type];
        time += delta;
        while (time >= steps[step * 2 + 1]) {
            time -= steps[step * 2 + 1];
            step++;
            if (step * 2 == steps.length) {
                step = 0;
                loops++;
            }
        }
        frame = steps[step * 2];
    }

    public final boolean finished() {
        return loops > 0;
    }

    public final Bounds getBounds(int frame) {
        return sheet.getBounds(frame);
    }

    /**
     * Bounds of the frame at the given step of the current animation.
     */
    public final Bounds getFrame(int step, Bounds out) {
        return sheet.bounds(sheet.anims[type][step * 2], out);
    }

    public final void paint(Graphics g) {
        if (category != 0 && type != category) {
            play(category);
        }
        if (type < 0) {
            return;
        }
        sheet.drawFrame(g, frame, position.x, position.y, flipDirection);
    }

    public final void readState(DataInputStream in) throws IOException {
        type = in.readInt();
        frame = in.readInt();
        flipDirection = in.readInt();
        category = in.readInt();
        current = in.readInt();
        step = in.readInt();
        time = in.readLong();
        loops = in.readInt();
    }

    public final void writeState(DataOutputStream out) throws IOException {
        out.writeInt(type);
        out.writeInt(frame);
        out.writeInt(flipDirection);
        out.writeInt(category);
        out.writeInt(current);
        out.writeInt(step);
        out.writeLong(time);
        out.writeInt(loops);
    }
}
