package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A vertical list of widgets in a box across the screen, with an optional title bar and a soft
 * key bar at the bottom; a line of the bar's height at the top is left to the screen's own text
 * (the shop's balance). A list taller than the room between scrolls with the focus or a drag.
 * Up/down move the focus, the focused widget takes the other keys, a tap goes to the widget under
 * it.
 * The soft keys (or a tap on their labels) fire owner.onAction(menu, id); without a left label
 * the focused widget's detail is shown there and the left soft key selects. A title-bar button
 * (add(text, icon, id)) is a sprite button that also takes the right soft key, labelled text.
 */
public class Menu {
    private final Updatable owner;
    private final Message title;
    private final Vector widgets = new Vector();
    private int focus = -1;
    private Message leftLabel;
    private Message rightLabel;
    private int leftId;
    private int rightId;
    private IconButton header;
    private boolean dirty = true;
    private int titleHeight;
    private int scroll;
    private final Bounds box = new Bounds();
    /** A Dialog: the box is inset from the screen edges and framed. */
    boolean popup;

    public Menu(Updatable owner) {
        this(owner, null);
    }

    public Menu(Updatable owner, Message title) {
        this.owner = owner;
        this.title = title;
    }

    public final void add(Widget widget) {
        widgets.addElement(widget);
        dirty = true;
    }

    /** A title-bar button: icon frame of Game.uiSprite (42 close, 43 back) and the right soft key. */
    public final void add(int text, int icon, int id) {
        header = new IconButton(Game.uiSprite, icon, owner, id);
        setRight(Message.fromText(text), id);
        dirty = true;
    }

    public final void addHeader(int text, int icon, int id) {
        add(text, icon, id);
    }

    public final void addItem(int text, int id) {
        add(new TextButton(Message.fromText(text), null, id));
    }

    public final void setLeft(Message label, int id) {
        leftLabel = label;
        leftId = id;
    }

    public final void setRight(Message label, int id) {
        rightLabel = label;
        rightId = id;
    }

    /** Stacks the visible widgets under the title and centres the box in its room (place). */
    public final void layout() {
        int u = Drawing.size();
        box.x = popup ? u : 0;
        box.width = Level.bounds.width - (box.x << 1);
        titleHeight = 0;
        if (title != null || header != null) {
            titleHeight = Font.getDefaultFont().getHeight() + u;
            if (header != null) {
                titleHeight = Math.max(titleHeight, header.bounds.height + (u >> 1));
            }
        }
        if (title != null) {
            // the title is centred in the bar left of its button
            title.setWidth(box.width - (header != null ? header.bounds.width + u : 0));
        }
        int y = titleHeight + (u >> 1);
        for (int i = 0; i < widgets.size(); i++) {
            Widget w = widget(i);
            w.dirty = false;
            if (w.visible) {
                w.setWidth(box.width - (u << 1));
                w.bounds.x = u;
                w.bounds.y = y;
                y += w.bounds.height + (u >> 1);
            }
        }
        box.height = y;
        if (focused() == null) {
            focus = -1;
            moveFocus(1);
        }
        place();
        dirty = false;
    }

    /**
     * Centres the box in the room between the top line and the soft key bar; a box taller than
     * that room is scrolled by scroll pixels instead.
     */
    private void place() {
        int room = room();
        scroll = Math.max(0, Math.min(scroll, box.height - room));
        box.y = barHeight() + (box.height <= room ? (room - box.height) >> 1 : -scroll);
        if (header != null) {
            header.setPosition(box.x + box.width - header.bounds.width - (Drawing.size() >> 1), box.y + ((titleHeight - header.bounds.height) >> 1));
        }
    }

    /** Scrolls so that the focused widget is wholly on the screen. */
    private void reveal() {
        Widget w = focused();
        if (w != null) {
            scroll = Math.min(scroll, w.bounds.y);
            scroll = Math.max(scroll, w.bounds.y + w.bounds.height - room());
            place();
        }
    }

    public final void tick(long delta) {
        if (needsLayout()) {
            layout();
        }
        updateCursor();
        if (InputState.drag.active && box.height > room()) {
            scroll -= InputState.drag.delta.y;
            InputState.drag.clear();
            place();
        }
        if (header != null) {
            header.tick(delta);
        }
        if (InputState.tap.active && InputState.tap.position.y >= Level.bounds.height - barHeight()) {
            boolean left = InputState.tap.position.x < Level.bounds.width >> 1;
            if (left ? leftLabel != null : rightLabel != null) {
                InputState.tap.clear();
                owner.onAction(this, left ? leftId : rightId);
            }
        }
        for (int i = 0; i < widgets.size(); i++) {
            Widget w = widget(i);
            if (w.visible && w.focusable && w.handlePointer(InputState.tap, box.x, box.y)) {
                focus = i;
            }
        }
        for (int i = 0; i < widgets.size(); i++) {
            Widget w = widget(i);
            if (w.visible) {
                w.onPointer(owner, box.x, box.y);
                w.animate(owner, delta);
            }
        }
    }

    /** The keys: soft keys, focus moves, then the focused widget's own keys. */
    public final void updateCursor() {
        Widget focused = focused();
        if (leftLabel != null && (InputState.softLeftHeld || (focused == null && InputState.selectHeld))) {
            InputState.resetKeys();
            owner.onAction(this, leftId);
        } else if (rightLabel != null && (InputState.softRightHeld || InputState.backHeld)) {
            InputState.resetKeys();
            owner.onAction(this, rightId);
        } else if (InputState.upHeld) {
            InputState.resetKeys();
            moveFocus(widgets.size() - 1);
            reveal();
        } else if (InputState.downHeld) {
            InputState.resetKeys();
            moveFocus(1);
            reveal();
        } else if (focused != null) {
            focused.handleKeys(owner);
        }
    }

    public final void paint(Graphics g) {
        if (needsLayout()) {
            layout();
        }
        if (title != null || !widgets.isEmpty()) {
            Drawing.fill(g, box.x, box.y, box.width, box.height);
            if (popup) {
                g.setColor(0x000000);
                g.drawRect(box.x - 1, box.y - 1, box.width + 1, box.height + 1);
            }
            if (titleHeight > 0) {
                g.setColor(0x183050);
                g.fillRect(box.x + 1, box.y + 1, box.width - 2, titleHeight - 1);
            }
            if (title != null) {
                title.draw(g, box.x, box.y + ((titleHeight - title.measure(0, 1)) >> 1), 0, 1, 0);
            }
            for (int i = 0; i < widgets.size(); i++) {
                Widget w = widget(i);
                if (w.visible) {
                    w.paint(g, box.x, box.y);
                }
            }
            if (!Level.touch && focused() != null) {
                focused().paintFocus(g, box.x, box.y);
            }
        }
        if (header != null) {
            header.paint(g);
        }
        Message left = leftLabel != null ? leftLabel : focused() != null ? focused().detail : null;
        if (left != null || rightLabel != null) {
            int y = Level.bounds.height - barHeight();
            Drawing.fill(g, 0, y, Level.bounds.width, barHeight());
            if (left != null) {
                left.draw(g, Drawing.size(), y + 1, 0, 1, 1);
            }
            if (rightLabel != null) {
                rightLabel.draw(g, Level.bounds.width - Drawing.size() - rightLabel.width(0), y + 1, 0, 1, 1);
            }
        }
    }

    private Widget widget(int i) {
        return (Widget) widgets.elementAt(i);
    }

    private Widget focused() {
        if (focus < 0 || focus >= widgets.size()) {
            return null;
        }
        Widget w = widget(focus);
        return w.visible && w.focusable ? w : null;
    }

    /** Steps the focus by step (mod the count) to the next visible focusable widget. */
    private void moveFocus(int step) {
        int n = widgets.size();
        for (int i = 1; i <= n; i++) {
            int next = ((focus < 0 ? n - 1 : focus) + step * i) % n;
            if (widget(next).visible && widget(next).focusable) {
                focus = next;
                return;
            }
        }
    }

    private boolean needsLayout() {
        for (int i = 0; i < widgets.size(); i++) {
            if (widget(i).dirty) {
                return true;
            }
        }
        return dirty;
    }

    private static int room() {
        return Level.bounds.height - (barHeight() << 1);
    }

    private static int barHeight() {
        return Font.getDefaultFont().getHeight() + 2;
    }
}
