package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Loads resources from the jar into a cache: the loading states queue names and poll progress()
 * once a frame, which loads one queued name per call.
 */
public final class FileSystem {
    private static final Hashtable cache = new Hashtable();
    private static final Vector queue = new Vector();
    private static int loaded;

    /** Empties the queue; cached resources stay. */
    public static void reset() {
        queue.removeAllElements();
        loaded = 0;
    }

    public static void enqueue(String[] names) {
        for (int i = 0; i < names.length; i++) {
            queue.addElement(names[i]);
        }
    }

    /**
     * Loads the next queued resource and returns the share loaded, 0..100; exactly 100 once the
     * queue is done (also when nothing was queued).
     */
    public static int progress() {
        if (loaded < queue.size()) {
            preload((String) queue.elementAt(loaded));
            loaded++;
        }
        return queue.size() == 0 ? 100 : loaded * 100 / queue.size();
    }

    /**
     * Loads one resource now. A name "image.png/palette.act" is an image and its palette, and
     * both parts are loaded.
     */
    public static void preload(String name) {
        final int split = name.indexOf(".png/");
        if (split >= 0) {
            preload(name.substring(0, split + 4));
            preload(name.substring(split + 5));
            return;
        }
        if (cache.get(name) == null) {
            cache.put(name, read(name));
        }
    }

    private static byte[] read(String name) {
        final InputStream in = FileSystem.class.getResourceAsStream("/" + name);
        if (in == null) {
            throw new RuntimeException("Missing resource " + name);
        }
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }
}
