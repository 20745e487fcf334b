package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text, by text id (line N of /texts.txt, where \n stands for a line break) or literal, drawn
 * with the default font. With an icon sheet, "&" and a digit in the text stand for that frame of
 * the sheet, e.g. "99 &2"; a text with a sheet but no such mark shows frame 0 before the text.
 * setWidth wraps the text at spaces to that width; anchors: 0 centre, 1 left, 2 right within
 * x .. x + width.
 */
public final class Message {
    private static String[] texts;
    private static final Hashtable sheets = new Hashtable();

    private String text;
    private String sheetName;
    private int wrapWidth;
    /** The wrapped lines and their height; null until needed after a change. */
    private String[] lines;
    private int lineHeight;

    public Message() {
        this("", null);
    }

    public Message(int id) {
        this(text(id), null);
    }

    public Message(int id, String sheetName) {
        this(text(id), sheetName);
    }

    public Message(String text) {
        this(text, null);
    }

    public Message(String text, String sheetName) {
        this.text = text;
        this.sheetName = sheetName;
    }

    public static Message fromText(int id) {
        return new Message(id);
    }

    /** Adds the other text, and its icon sheet if this one has none. */
    public final void append(Message other) {
        text = text + other.text;
        if (sheetName == null) {
            sheetName = other.sheetName;
        }
        lines = null;
    }

    public final void appendText(String s) {
        text = text + s;
        lines = null;
    }

    public final String toString() {
        return text;
    }

    public final void setWidth(int width) {
        if (width != wrapWidth) {
            wrapWidth = width;
            lines = null;
        }
    }

    /** Height of count lines from line start on; count 0 means every line from start on. */
    public final int measure(int start, int count) {
        String[] l = lines();
        return (count == 0 ? l.length - start : count) * lineHeight;
    }

    /** Width in pixels of one wrapped line. */
    public final int width(int line) {
        return lineWidth(lines()[line]);
    }

    /** Draws count lines from line start on (count 0: all of them), aligned by anchor. */
    public final void draw(Graphics g, int x, int y, int start, int count, int anchor) {
        String[] l = lines();
        int end = count == 0 ? l.length : Math.min(l.length, start + count);
        for (int i = start; i < end; i++) {
            int lx = x;
            if (anchor == 0) {
                lx += (wrapWidth - lineWidth(l[i])) >> 1;
            } else if (anchor == 2) {
                lx += wrapWidth - lineWidth(l[i]);
            }
            drawLine(g, l[i], lx, y + (i - start) * lineHeight);
        }
    }

    public final void paint(Graphics g, int x, int y, int anchor) {
        draw(g, x, y, 0, 0, anchor);
    }

    /** The sheet of that name, loaded once and shared (its png has the same base name). */
    static SpriteSheet sheet(String name) {
        SpriteSheet s = (SpriteSheet) sheets.get(name);
        if (s == null) {
            s = new SpriteSheet(name, name.substring(0, name.length() - 4) + ".png");
            sheets.put(name, s);
        }
        return s;
    }

    private static String text(int id) {
        if (texts == null) {
            texts = load();
        }
        return texts[id];
    }

    private static String[] load() {
        try {
            InputStream in = Message.class.getResourceAsStream("/texts.txt");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0;) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            String all = new String(bytes.toByteArray(), "UTF-8");
            Vector v = new Vector();
            int from = 0;
            while (from <= all.length()) {
                int to = all.indexOf('\n', from);
                if (to < 0) {
                    to = all.length();
                }
                String line = all.substring(from, to);
                if (line.endsWith("\r")) {
                    line = line.substring(0, line.length() - 1);
                }
                StringBuffer b = new StringBuffer();
                for (int i = 0; i < line.length(); i++) {
                    if (line.charAt(i) == '\\' && i + 1 < line.length() && line.charAt(i + 1) == 'n') {
                        b.append('\n');
                        i++;
                    } else {
                        b.append(line.charAt(i));
                    }
                }
                v.addElement(b.toString());
                from = to + 1;
            }
            String[] result = new String[v.size()];
            v.copyInto(result);
            return result;
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    private boolean isMark(String s, int i) {
        return sheetName != null && s.charAt(i) == '&' && i + 1 < s.length() && Character.isDigit(s.charAt(i + 1));
    }

    /** Wraps the text at spaces to the width; explicit breaks always start a line. */
    private String[] lines() {
        if (lines != null) {
            return lines;
        }
        String shown = text;
        lineHeight = Font.getDefaultFont().getHeight();
        if (sheetName != null) {
            boolean marked = false;
            for (int i = 0; i < shown.length(); i++) {
                if (isMark(shown, i)) {
                    marked = true;
                    lineHeight = Math.max(lineHeight, sheet(sheetName).getBounds(shown.charAt(i + 1) - '0').height);
                }
            }
            if (!marked) {
                shown = "&0 " + shown;
                lineHeight = Math.max(lineHeight, sheet(sheetName).getBounds(0).height);
            }
        }
        Vector v = new Vector();
        int from = 0;
        while (from <= shown.length()) {
            int to = shown.indexOf('\n', from);
            if (to < 0) {
                to = shown.length();
            }
            String paragraph = shown.substring(from, to);
            String line = "";
            int start = 0;
            while (start <= paragraph.length()) {
                int space = paragraph.indexOf(' ', start);
                if (space < 0) {
                    space = paragraph.length();
                }
                String word = paragraph.substring(start, space);
                String longer = start == 0 ? word : line + " " + word;
                if (start == 0 || wrapWidth <= 0 || lineWidth(longer) <= wrapWidth) {
                    line = longer;
                } else {
                    v.addElement(line);
                    line = word;
                }
                start = space + 1;
            }
            v.addElement(line);
            from = to + 1;
        }
        lines = new String[v.size()];
        v.copyInto(lines);
        return lines;
    }

    private int lineWidth(String line) {
        Font font = Font.getDefaultFont();
        int w = 0;
        int run = 0;
        for (int i = 0; i < line.length(); i++) {
            if (isMark(line, i)) {
                w += font.substringWidth(line, run, i - run) + sheet(sheetName).getBounds(line.charAt(i + 1) - '0').width;
                run = i + 2;
                i++;
            }
        }
        return w + font.substringWidth(line, run, line.length() - run);
    }

    private void drawLine(Graphics g, String line, int x, int y) {
        Font font = Font.getDefaultFont();
        int textY = y + ((lineHeight - font.getHeight()) >> 1);
        g.setFont(font);
        int run = 0;
        for (int i = 0; i <= line.length(); i++) {
            if (i == line.length() || isMark(line, i)) {
                g.setColor(0xFFFFFF);
                g.drawSubstring(line, run, i - run, x, textY, Graphics.TOP | Graphics.LEFT);
                x += font.substringWidth(line, run, i - run);
                if (i < line.length()) {
                    SpriteSheet icon = sheet(sheetName);
                    int frame = line.charAt(i + 1) - '0';
                    Bounds b = icon.getBounds(frame);
                    icon.setFrame(frame);
                    icon.transform = 0;
                    icon.position.x = x - b.x;
                    icon.position.y = y + ((lineHeight - b.height) >> 1) - b.y;
                    icon.draw(g);
                    x += b.width;
                    run = i + 2;
                    i++;
                }
            }
        }
    }
}
