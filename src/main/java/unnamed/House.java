package unnamed;

/**
 * Game.house: the items bought into storage, as ItemEntry objects.
 */
public final class House {
    public final ActionList storage = new ActionList((byte) 3, (byte) 5, 10);
}
