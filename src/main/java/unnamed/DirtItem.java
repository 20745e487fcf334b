package unnamed;

/**
 * A spot where dirt (or a spawn) can appear, taken from a map object: mirrored is the object's
 * transform 2, depth its sprite depth and kind the dirt.bin frame to show.
 */
public final class DirtItem extends Placement {
    public boolean mirrored;
    public int depth;
    public int kind;

    public final void copyFrom(Placement p) {
        set(p);
    }
}
