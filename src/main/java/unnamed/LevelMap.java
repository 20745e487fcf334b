package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game.map: the minigame's tile map. tiles holds three layers of width * height cells, indexed
 * x + (y + layer * height) * width. Layer 0 is the background (0 sky, 1 earth), layer 1 the dirt
 * (-1 dug, 1..6 dirt), layer 2 the terrain (0 none, 7 and 8 rock, 9 mud, 10 deep mud). The map is
 * drawn at mapX + viewX - scrollX, mapY + viewY - scrollY, tileSize pixels per tile.
 */
public final class LevelMap {
    private static final int[] BACKGROUND = {0x87CEEB, 0x3A2A1A};
    private static final int[] DIRT = {0xE0A040, 0xC8823A, 0xA86432, 0x8C4E2A, 0x6E3A22, 0x552A1A};
    private static final int[] TERRAIN = {0x808080, 0x505050, 0x6B8E23, 0x3E5F14};

    public int[] tiles;
    public int width;
    public int height;
    public int tileSize = 32;
    public int mapX;
    public int mapY;
    public int viewX;
    public int viewY;
    public int scrollX;
    public int scrollY;
    /** The drawn map, made on the first paint; onTileTaken redraws one cell of it. */
    private Image image;

    /** A dirt cell was dug away. */
    public final void onTileTaken(int x, int y) {
        if (image != null) {
            drawCell(image.getGraphics(), x, y);
        }
    }

    public final void paint(Graphics g) {
        if (image == null) {
            image = Image.createImage(width * tileSize, height * tileSize);
            Graphics ig = image.getGraphics();
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    drawCell(ig, x, y);
                }
            }
        }
        g.drawImage(image, mapX + viewX - scrollX, mapY + viewY - scrollY, Graphics.TOP | Graphics.LEFT);
    }

    private void drawCell(Graphics g, int x, int y) {
        int size = tileSize;
        int px = x * size;
        int py = y * size;
        g.setColor(BACKGROUND[tiles[x + y * width]]);
        g.fillRect(px, py, size, size);
        int dirt = tiles[x + (y + height) * width];
        if (dirt > 0 && dirt <= 6) {
            g.setColor(DIRT[dirt - 1]);
            g.fillRect(px, py, size, size);
        }
        int terrain = tiles[x + (y + 2 * height) * width];
        if (terrain == 7 || terrain == 8) {
            g.setColor(TERRAIN[terrain - 7]);
            g.fillRect(px, py, size, size);
        } else if (terrain == 9 || terrain == 10) {
            g.setColor(TERRAIN[terrain - 7]);
            g.fillRect(px + 6, py + 6, size - 12, size - 12);
        }
    }
}
