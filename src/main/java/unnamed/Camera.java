package unnamed;

/**
 * World to screen values the dog is drawn and hit-tested with: a placement's world pixel is its
 * cell times scale, and the offsets are subtracted. TileMap.scrollBy keeps them on the tile map.
 */
public final class Camera {
    public int scale;
    public int offsetX;
    public int offsetY;
    public int offsetXTrim;
    public int offsetYTrim;
}
