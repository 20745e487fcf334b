package unnamed;

/**
 * A plot's own running action (Plot.transition), ticked by Plot.update. It belongs to no dog. A HOLD
 * transition keeps its plot's figure in its resting animation until an action takes it over.
 */
public abstract class Transition extends Action {
    /** Kind of the resting transition; distinct from the Action kinds. */
    public static final byte HOLD = 54;

    protected Transition(byte kind) {
        super(kind, null);
    }

    public final void reset(byte kind) {
        super.reset(kind, null);
    }
}
