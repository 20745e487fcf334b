package unnamed;

/**
 * The mute switch the dog's sounds obey.
 */
public final class Sound {
    public static boolean muted = false;

    public static boolean isMuted() {
        return muted;
    }
}
