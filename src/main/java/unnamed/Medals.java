/*
 * Keeps eight earned flags in a static array and saves them as eight booleans in index order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The eight medals the dog earns; saved with the game.
 */
public final class Medals {
    private static final boolean[] earned = new boolean[8];

    public static boolean isEarned(int medal) {
        return earned[medal];
    }

    public static void setEarned(int medal, boolean value) {
        earned[medal] = value;
    }

    /**
     * read must be called at the same point in the save stream where write wrote the flags, and it
     * overwrites every flag.
     */
    public static void read(DataInputStream in) throws IOException {
        for (int i = 0; i < earned.length; i++) {
            earned[i] = in.readBoolean();
        }
    }

    public static void write(DataOutputStream out) throws IOException {
        for (int i = 0; i < earned.length; i++) {
            out.writeBoolean(earned[i]);
        }
    }
}
