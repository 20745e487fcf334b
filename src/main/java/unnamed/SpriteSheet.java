package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * One frame of a sprite sheet, drawn at position (screen pixels) with transform 0 or 2 (mirrored,
 * Sprite.TRANS_MIRROR). The sheet data come from a .bin file and the pixels from an image; both are
 * loaded once per file name and shared by every sprite of that file.
 *
 * A .bin file (big-endian, as DataInputStream reads it):
 *   u16 frameCount, then per frame: s16 x, y, width, height (the rectangle in the image),
 *   s16 offsetX, offsetY (where the rectangle's top-left lies from position, usually negative),
 *   u8 type (the plot type of a map object), s8 depth, u8 locked (1: a plot that starts locked);
 *   u16 animationCount, then per animation: u16 steps, then per step: u16 frame, u16 duration ms.
 */
public final class SpriteSheet {
    /** Ints per frame in frames: x, y, width, height, offsetX, offsetY, type, depth, locked. */
    static final int FRAME_SIZE = 9;

    private static final Hashtable cache = new Hashtable();

    public int frame;
    public int transform;
    public int depth;
    public Vec2 position = new Vec2();

    /** The sheet's frames, FRAME_SIZE ints each. */
    final int[] frames;
    /** Per animation: frame, duration ms, frame, duration ms, ... */
    final int[][] anims;
    final Image image;
    /** The files this sheet was made from, kept for saving. */
    final String file;
    final String imageName;
    /** Values of the current frame, set by refresh(). */
    int type;
    boolean locked;

    public SpriteSheet(String file, String imageName) {
        Object[] data = (Object[]) load(file);
        this.frames = (int[]) data[0];
        this.anims = (int[][]) data[1];
        this.image = (Image) load(imageName);
        this.file = file;
        this.imageName = imageName;
        refresh();
    }

    public final void setFrame(int frame) {
        this.frame = frame;
    }

    /**
     * Takes the current frame's values: depth, and the type and lock a plot reads.
     */
    public final void refresh() {
        type = frames[frame * FRAME_SIZE + 6];
        depth = frames[frame * FRAME_SIZE + 7];
        locked = frames[frame * FRAME_SIZE + 8] != 0;
    }

    public final void draw(Graphics g) {
        drawFrame(g, frame, position.x, position.y, transform);
    }

    public final Bounds getBounds(int frame) {
        return bounds(frame, null);
    }

    /**
     * The frame's rectangle relative to the position it is drawn at, into out (a new Bounds when
     * out is null).
     */
    final Bounds bounds(int frame, Bounds out) {
        if (out == null) {
            out = new Bounds();
        }
        int i = frame * FRAME_SIZE;
        out.x = frames[i + 4];
        out.y = frames[i + 5];
        out.width = frames[i + 2];
        out.height = frames[i + 3];
        return out;
    }

    /**
     * Draws a frame with its offset from (x, y). Mirrored, the frame flips around x.
     */
    final void drawFrame(Graphics g, int frame, int x, int y, int transform) {
        int i = frame * FRAME_SIZE;
        int w = frames[i + 2];
        int left = transform == Sprite.TRANS_MIRROR ? x - frames[i + 4] - w : x + frames[i + 4];
        g.drawRegion(image, frames[i], frames[i + 1], w, frames[i + 3], transform,
                left, y + frames[i + 5], Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Loads a file once and keeps it: a .bin gives its frames and animations, any other name an
     * image. An image name "a.png/b.act" gives a.png coloured with the palette b.act: each pixel's
     * red value is an index into the palette's RGB triples, and the alpha stays.
     */
    static Object load(String name) {
        Object data = cache.get(name);
        if (data != null) {
            return data;
        }
        try {
            if (name.endsWith(".bin")) {
                data = readSheet(name);
            } else {
                int slash = name.indexOf('/');
                if (slash < 0) {
                    data = Image.createImage("/" + name);
                } else {
                    data = colour(Image.createImage("/" + name.substring(0, slash)), readAll(name.substring(slash + 1)));
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(name + ": " + e.toString());
        }
        cache.put(name, data);
        return data;
    }

    private static Object[] readSheet(String name) throws IOException {
        DataInputStream in = new DataInputStream(open(name));
        try {
            int count = in.readUnsignedShort();
            int[] frames = new int[count * FRAME_SIZE];
            for (int f = 0; f < count; f++) {
                int i = f * FRAME_SIZE;
                for (int k = 0; k < 6; k++) {
                    frames[i + k] = in.readShort();
                }
                frames[i + 6] = in.readUnsignedByte();
                frames[i + 7] = in.readByte();
                frames[i + 8] = in.readUnsignedByte();
            }
            int[][] anims = new int[in.readUnsignedShort()][];
            for (int a = 0; a < anims.length; a++) {
                anims[a] = new int[in.readUnsignedShort() * 2];
                for (int k = 0; k < anims[a].length; k++) {
                    anims[a][k] = in.readUnsignedShort();
                }
            }
            return new Object[] { frames, anims };
        } finally {
            in.close();
        }
    }

    private static Image colour(Image image, byte[] palette) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] rgb = new int[w * h];
        image.getRGB(rgb, 0, w, 0, 0, w, h);
        for (int i = 0; i < rgb.length; i++) {
            int p = ((rgb[i] >> 16) & 0xff) * 3;
            if (p + 2 < palette.length) {
                rgb[i] = (rgb[i] & 0xff000000) | ((palette[p] & 0xff) << 16)
                        | ((palette[p + 1] & 0xff) << 8) | (palette[p + 2] & 0xff);
            }
        }
        return Image.createRGBImage(rgb, w, h, true);
    }

    static byte[] readAll(String name) throws IOException {
        InputStream in = open(name);
        try {
            byte[] buffer = new byte[1024];
            int length = 0;
            int n;
            while ((n = in.read(buffer, length, buffer.length - length)) > 0) {
                length += n;
                if (length == buffer.length) {
                    byte[] bigger = new byte[length * 2];
                    System.arraycopy(buffer, 0, bigger, 0, length);
                    buffer = bigger;
                }
            }
            byte[] data = new byte[length];
            System.arraycopy(buffer, 0, data, 0, length);
            return data;
        } finally {
            in.close();
        }
    }

    static InputStream open(String name) throws IOException {
        InputStream in = SpriteSheet.class.getResourceAsStream("/" + name);
        if (in == null) {
            throw new IOException("missing resource");
        }
        return in;
    }
}
