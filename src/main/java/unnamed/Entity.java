package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the dog, the scene and the screens: a state machine updated and painted once a frame.
 * stateEntered is true during the first update after setState.
 */
public abstract class Entity {
    protected int state;
    protected boolean stateEntered;
    public boolean finished;
    protected boolean debug;
    private boolean entering;

    public void setState(int state) {
        this.state = state;
        entering = true;
    }

    public void enterState(int state) {
        finished = false;
        setState(state);
    }

    protected void update(long delta) {
        stateEntered = entering;
        entering = false;
        onUpdate(delta);
    }

    protected void onUpdate(long delta) {
    }

    /**
     * A state set during this frame is painted only after its first update has built it.
     */
    protected void paint(Graphics g) {
        if (!entering) {
            onPaint(g);
        }
    }

    protected void onPaint(Graphics g) {
    }

    public void onAction(Object source, int id) {
    }
}
