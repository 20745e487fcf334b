package unnamed;

import java.util.Vector;

/**
 * The sound bank: load() names the sounds a screen needs, flush() prepares them in the player and
 * clear() frees them. Every sound is the silent placeholder (silence.wav).
 */
public final class Audio {
    public static final SoundPlayer player = new SoundPlayer();
    private static final Vector pending = new Vector();

    public static void clear() {
        pending.removeAllElements();
        player.release();
    }

    public static void load(int[] ids) {
        for (int i = 0; i < ids.length; i++) {
            pending.addElement(new Integer(ids[i]));
        }
    }

    public static void flush() {
        for (int i = 0; i < pending.size(); i++) {
            player.prepare(((Integer) pending.elementAt(i)).intValue());
        }
        pending.removeAllElements();
    }
}
