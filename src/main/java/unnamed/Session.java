package unnamed;

/**
 * The play session's clock marks, cleared by the dog set-up screen.
 */
public final class Session {
    public long startTime = System.currentTimeMillis();
    public long endTime = -1;
}
