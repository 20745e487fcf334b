package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays prepared sounds, one at a time. A device without audio plays nothing and throws nothing.
 */
public final class SoundPlayer {
    private final Hashtable players = new Hashtable();
    private Player current;

    final void prepare(int sound) {
        final Integer key = new Integer(sound);
        if (players.get(key) != null) {
            return;
        }
        try {
            final Player p = Manager.createPlayer(SoundPlayer.class.getResourceAsStream("/silence.wav"), "audio/x-wav");
            p.prefetch();
            players.put(key, p);
        } catch (Throwable e) {
            // no audio on this device
        }
    }

    final void release() {
        stop();
        for (Enumeration e = players.elements(); e.hasMoreElements();) {
            ((Player) e.nextElement()).close();
        }
        players.clear();
    }

    /** Plays a prepared sound loops times (-1 endlessly); an unprepared sound is not played. */
    public final void play(int sound, int loops) {
        stop();
        final Player p = (Player) players.get(new Integer(sound));
        if (p == null) {
            return;
        }
        try {
            p.setLoopCount(loops);
            p.start();
            current = p;
        } catch (Throwable e) {
            // no audio on this device
        }
    }

    public final void stop() {
        if (current != null) {
            try {
                current.stop();
            } catch (Throwable e) {
                // no audio on this device
            }
            current = null;
        }
    }
}
