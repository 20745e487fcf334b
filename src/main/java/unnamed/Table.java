package unnamed;

/**
 * A constant table. The keys are an int[] (looked up by value), a String[] (looked up by load) or
 * null (the key is the position). The values are an Object[] (get, load) or an int[] (lookup).
 */
public final class Table {
    private final Object keys;
    private final Object values;

    public Table(Object keys, Object values) {
        this.keys = keys;
        this.values = values;
    }

    /**
     * Position of an int key, or -1 when the table has no such key.
     */
    private int indexOf(int key) {
        if (keys == null) {
            return key;
        }
        int[] k = (int[]) keys;
        for (int i = 0; i < k.length; i++) {
            if (k[i] == key) {
                return i;
            }
        }
        return -1;
    }

    public Object get(int key) {
        return ((Object[]) values)[indexOf(key)];
    }

    public int lookup(int key) {
        return ((int[]) values)[indexOf(key)];
    }

    /**
     * The plot type an item id buys.
     */
    public int plotOf(int itemId) {
        return lookup(itemId);
    }

    public int elementAt(int index) {
        return lookup(index);
    }

    /**
     * The value stored under a name, or null for an unknown name.
     */
    public Object load(String name) {
        String[] k = (String[]) keys;
        for (int i = 0; i < k.length; i++) {
            if (k[i].equals(name)) {
                return ((Object[]) values)[i];
            }
        }
        return null;
    }
}
