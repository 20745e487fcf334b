package unnamed;

/**
 * One pointer gesture, set by InputState.updateGestures and cleared by whoever consumes it.
 */
public final class Gesture {
    public boolean active;
    public final Vec2 position = new Vec2();
    public final Vec2 delta = new Vec2();

    public final void clear() {
        active = false;
        position.reset();
        delta.reset();
    }
}
