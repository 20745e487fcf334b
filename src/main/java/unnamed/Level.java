package unnamed;

/**
 * Screen size and touch mode, set by GameCanvas.
 */
public final class Level {
    public static final Bounds bounds = new Bounds();
    public static boolean touch;
}
