package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The house or backyard map: one layer of square tiles, drawn scrolled by scrollX/scrollY, and
 * the map's objects. objects maps a sprite .bin file name to an ActionList of int[] entries
 * {frame, worldX, worldY[, transform]}.
 *
 * A .map file is plain text: words separated by white space, '#' starts a comment to the end of
 * the line.
 *   map IMAGE WIDTH HEIGHT      then HEIGHT words of WIDTH letters each, one per tile row:
 *                               'a' is tile 0 of IMAGE (a strip of square tiles), 'b' tile 1, ...,
 *                               '.' no tile
 *   objects FILE.bin VALUES COUNT   then COUNT entries of VALUES numbers each
 */
public final class TileMap {
    public ActionList objects;
    public int scrollX;
    public int scrollY;
    /** Size in tiles. */
    public int width;
    public int height;
    public int tileSize;

    private final int viewX;
    private final int viewY;
    private final int viewWidth;
    private final int viewHeight;
    private Image tiles;
    /** Tile of each cell, x + y * width; -1 for none. */
    private byte[] cells;

    private byte[] text;
    private int pos;

    /**
     * tileSizes[0] is the tile size in pixels; the map is drawn in the view at (x, y) of the given
     * size. The last argument is not used (the caller passes 0).
     */
    public TileMap(int[] tileSizes, int x, int y, int viewWidth, int viewHeight, byte unused) {
        this.tileSize = tileSizes[0];
        this.viewX = x;
        this.viewY = y;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    public final void load(String name) {
        try {
            text = SpriteSheet.readAll(name);
        } catch (IOException e) {
            throw new RuntimeException(name + ": " + e.toString());
        }
        pos = 0;
        objects = new ActionList((byte) 3, (byte) 3, 8);
        for (String word = next(); word != null; word = next()) {
            if (word.equals("map")) {
                tiles = (Image) SpriteSheet.load(next());
                width = number();
                height = number();
                cells = new byte[width * height];
                for (int y = 0; y < height; y++) {
                    String row = next();
                    for (int x = 0; x < width; x++) {
                        char c = row.charAt(x);
                        cells[x + y * width] = (byte) (c == '.' ? -1 : c - 'a');
                    }
                }
            } else if (word.equals("objects")) {
                String file = next();
                int values = number();
                int count = number();
                ActionList entries = new ActionList((byte) 3, (byte) 5, count);
                for (int i = 0; i < count; i++) {
                    int[] entry = new int[values];
                    for (int k = 0; k < values; k++) {
                        entry[k] = number();
                    }
                    entries.add(entry);
                }
                objects.put(file, entries);
            } else {
                throw new RuntimeException(name + ": unknown word " + word);
            }
        }
        text = null;
    }

    private int number() {
        return Integer.parseInt(next());
    }

    /** The next word, or null at the end. */
    private String next() {
        while (pos < text.length && (text[pos] <= ' ' || text[pos] == '#')) {
            if (text[pos] == '#') {
                while (pos < text.length && text[pos] != '\n') {
                    pos++;
                }
            } else {
                pos++;
            }
        }
        if (pos == text.length) {
            return null;
        }
        int start = pos;
        while (pos < text.length && text[pos] > ' ') {
            pos++;
        }
        return new String(text, start, pos - start);
    }

    /**
     * Keeps the scroll inside the map, e.g. after a smaller map was loaded.
     */
    public final void tick(long delta) {
        scrollBy(0, 0);
    }

    /**
     * Scrolls by (dx, dy) pixels, no further than the map's edges, and hands the scroll to the
     * camera the dog is drawn with.
     */
    public final void scrollBy(int dx, int dy) {
        scrollX = clamp(scrollX + dx, width * tileSize - viewWidth);
        scrollY = clamp(scrollY + dy, height * tileSize - viewHeight);
        Game.camera.scale = tileSize;
        Game.camera.offsetX = scrollX;
        Game.camera.offsetY = scrollY;
    }

    private static int clamp(int value, int max) {
        if (value > max) {
            value = max;
        }
        return value < 0 ? 0 : value;
    }

    public final void draw(Graphics g) {
        g.setColor(0);
        g.fillRect(viewX, viewY, viewWidth, viewHeight);
        int lastX = Math.min(width - 1, (scrollX + viewWidth - 1) / tileSize);
        int lastY = Math.min(height - 1, (scrollY + viewHeight - 1) / tileSize);
        for (int y = scrollY / tileSize; y <= lastY; y++) {
            for (int x = scrollX / tileSize; x <= lastX; x++) {
                int tile = cells[x + y * width];
                if (tile >= 0) {
                    g.drawRegion(tiles, tile * tileSize, 0, tileSize, tileSize, Sprite.TRANS_NONE,
                            viewX + x * tileSize - scrollX, viewY + y * tileSize - scrollY, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }
}
