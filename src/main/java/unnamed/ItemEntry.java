package unnamed;

/**
 * One stored item: its item id.
 */
public final class ItemEntry {
    public int id;

    public ItemEntry(int id) {
        this.id = id;
    }
}
