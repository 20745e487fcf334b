package unnamed;

/**
 * Rectangle: a frame, a widget box or the screen.
 */
public final class Bounds {
    public int x;
    public int y;
    public int width;
    public int height;
}
