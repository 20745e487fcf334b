package unnamed;

/**
 * A spot on map 0 (house) or 1 (backyard): the tile cell x, row plus a 16.16 fraction of a tile.
 */
public class Placement {
    public int map;
    public int x;
    public int row;
    public int xFrac;
    public int yFrac;
    public boolean facingLeft;

    public Placement() {
    }

    public Placement(int map, int x, int row) {
        this.map = map;
        this.x = x;
        this.row = row;
    }

    public final void set(Placement p) {
        map = p.map;
        x = p.x;
        row = p.row;
        xFrac = p.xFrac;
        yFrac = p.yFrac;
        facingLeft = p.facingLeft;
    }

    /**
     * Moves to the item's spot and faces as the item is mirrored.
     */
    public final void setItem(DirtItem item) {
        set(item);
        facingLeft = item.mirrored;
    }

    /**
     * Same map, cell and fraction as the item.
     */
    public final boolean matches(DirtItem item) {
        return map == item.map && x == item.x && row == item.row && xFrac == item.xFrac && yFrac == item.yFrac;
    }
}
