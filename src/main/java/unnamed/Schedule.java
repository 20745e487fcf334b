package unnamed;

/**
 * Item id to value, in the order added: on plot 30 the age in ms of each scheduled item (and, as
 * Plot's stock, the count of each item in stock).
 */
public final class Schedule {
    public int size;
    private int[] ids = new int[4];
    private int[] times = new int[4];

    public final int[] ids() {
        return ids;
    }

    public final int[] times() {
        return times;
    }

    /**
     * Sets the value of id, adding the id when it is not there yet.
     */
    public final void set(int id, int time) {
        int index = indexOf(id);
        if (index < 0) {
            add(id, time);
        } else {
            times[index] = time;
        }
    }

    /** -1 when id is not there. */
    public final int indexOf(int id) {
        for (int i = 0; i < size; i++) {
            if (ids[i] == id) {
                return i;
            }
        }
        return -1;
    }

    public final void remove(int index) {
        System.arraycopy(ids, index + 1, ids, index, size - index - 1);
        System.arraycopy(times, index + 1, times, index, size - index - 1);
        size--;
    }

    /** The value of id, 0 when it is not there. */
    public final long elapsed(int id) {
        int index = indexOf(id);
        return index < 0 ? 0 : times[index];
    }

    public final void add(int id, int time) {
        if (size == ids.length) {
            int[] moreIds = new int[size * 2];
            int[] moreTimes = new int[size * 2];
            System.arraycopy(ids, 0, moreIds, 0, size);
            System.arraycopy(times, 0, moreTimes, 0, size);
            ids = moreIds;
            times = moreTimes;
        }
        ids[size] = id;
        times[size++] = time;
    }
}
