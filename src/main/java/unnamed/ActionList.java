/*
 * A list backed by either a byte[] or an Object[], chosen once by the value type, with an optional
 * parallel key array. add and put grow both arrays by 10 slots when full, and removeAt shifts
 * later entries down so keys and values stay aligned by index.
 */
package unnamed;

/**
 * Growable list of bytes (value type 1) or objects (value type 3). With key type 3 each value
 * also has an object key, so the list serves as a small ordered map.
 */
public final class ActionList {
    public int size;
    public Object items;
    private Object[] keys;

    public ActionList(byte valueType, byte keyType, int capacity) {
        // Any value type but 1 gives an Object[]. put writes into keys, so it needs a list built
        // with key type 3.
        items = valueType == 1 ? (Object) new byte[capacity] : new Object[capacity];
        if (keyType == 3) {
            keys = new Object[capacity];
        }
    }

    /**
     * This grows only when full: capacity 16 at size 16 becomes 26, and keys grows with it.
     */
    private void grow() {
        int length = items instanceof byte[] ? ((byte[]) items).length : ((Object[]) items).length;
        if (size < length) {
            return;
        }
        Object bigger = items instanceof byte[] ? (Object) new byte[length + 10] : new Object[length + 10];
        System.arraycopy(items, 0, bigger, 0, size);
        items = bigger;
        if (keys != null) {
            Object[] k = new Object[length + 10];
            System.arraycopy(keys, 0, k, 0, size);
            keys = k;
        }
    }

    public final void add(byte value) {
        grow();
        ((byte[]) items)[size++] = value;
    }

    public final void add(Object value) {
        grow();
        ((Object[]) items)[size++] = value;
    }

    public final void put(Object key, Object value) {
        grow();
        keys[size] = key;
        ((Object[]) items)[size++] = value;
    }

    public final void clear() {
        // Object slots are nulled so the list drops its references; byte slots just stay.
        if (items instanceof Object[]) {
            for (int i = 0; i < size; i++) {
                ((Object[]) items)[i] = null;
            }
        }
        size = 0;
    }

    /**
     * index must be below size. The freed last Object slot is nulled.
     */
    public final void removeAt(int index) {
        System.arraycopy(items, index + 1, items, index, size - index - 1);
        if (keys != null) {
            System.arraycopy(keys, index + 1, keys, index, size - index - 1);
        }
        size--;
        if (items instanceof Object[]) {
            ((Object[]) items)[size] = null;
        }
    }

    /**
     * This returns the backing array itself, which may be longer than size; only the first size
     * entries are values.
     */
    public final Object[] values() {
        return (Object[]) items;
    }

    public final Object[] keys() {
        return keys;
    }
}
