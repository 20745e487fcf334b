package unnamed;

/**
 * Integer pair: a position, a move or a size.
 */
public final class Vec2 {
    public int x;
    public int y;

    public Vec2() {
    }

    public final void set(Vec2 v) {
        x = v.x;
        y = v.y;
    }

    public final void reset() {
        x = 0;
        y = 0;
    }

    public final void add(Vec2 v) {
        x += v.x;
        y += v.y;
    }

    /**
     * Integer square root of x*x + y*y, rounded down.
     */
    public final int length() {
        long sq = (long) x * x + (long) y * y;
        long r = (long) Math.sqrt(sq);
        while (r * r > sq) {
            r--;
        }
        while ((r + 1) * (r + 1) <= sq) {
            r++;
        }
        return (int) r;
    }
}
