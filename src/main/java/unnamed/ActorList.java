package unnamed;

/**
 * The SpriteActors of a round in paint order, kept in an ActionList.
 */
public final class ActorList {
    public int count;
    private final ActionList list = new ActionList((byte) 3, (byte) 5, 16);

    public final Object[] items() {
        return list.values();
    }

    /** Puts item at index; the items from index on move one place back. */
    public final void insert(Object item, int index) {
        list.add(item);
        Object[] items = list.values();
        System.arraycopy(items, index, items, index + 1, list.size - 1 - index);
        items[index] = item;
        count = list.size;
    }
}
