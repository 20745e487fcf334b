package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Game.messages: posted messages wait in queue; start() shows the first in a box over the
 * scene. The select/fire key, a soft key, back or a tap closes it (the input is used up), then
 * the next one shows, and after the last the queue is finished.
 */
public final class MessageQueue extends Entity {
    public final ActionList queue = new ActionList((byte) 3, (byte) 5, 4);
    private Message current;

    public final void post(Message message) {
        queue.add(message);
    }

    public final void start() {
        next();
        enterState(0);
    }

    private void next() {
        current = (Message) queue.values()[0];
        queue.removeAt(0);
        // A key still held from before the message opened must not close it.
        InputState.resetKeys();
        InputState.tap.clear();
    }

    protected final void onUpdate(long delta) {
        if (InputState.fireHeld || InputState.selectHeld || InputState.softLeftHeld || InputState.softRightHeld
                || InputState.backHeld || InputState.tap.active) {
            InputState.resetKeys();
            InputState.tap.clear();
            if (queue.size > 0) {
                next();
            } else {
                finished = true;
            }
        }
    }

    protected final void onPaint(Graphics g) {
        int u = Drawing.size();
        int width = Level.bounds.width - (u << 2);
        current.setWidth(width - (u << 1));
        int height = current.measure(0, 0) + (u << 1);
        int y = (Level.bounds.height - height) >> 1;
        Drawing.fill(g, u << 1, y, width, height);
        current.draw(g, u * 3, y + u, 0, 0, 0);
    }
}
