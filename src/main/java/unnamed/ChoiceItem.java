/*
 * A widget that cycles through a fixed array of option messages. Each change rebuilds the
 * OptionItem row that paints it, marks it dirty, and reports to the owner through onAction with
 * the item's id, so the owner reads the new value with getValue.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A choice among options, shown as an OptionItem (label left, option right). Left/right, the
 * select/fire key (next) or a tap (next) change it and fire owner.onAction(item, id).
 */
public final class ChoiceItem extends Widget {
    private final Message[] options;
    private final int id;
    private int value;
    private OptionItem row;

    public ChoiceItem(Message label, Message[] options, Message okLabel, int value, int id) {
        super(label);
        this.options = options;
        this.detail = okLabel;
        this.id = id;
        // value must be a valid index into options.
        setValue(value);
    }

    public final void setValue(int value) {
        this.value = value;
        row = new OptionItem(text, options[value]);
        dirty = true;
    }

    public final int getValue() {
        return value;
    }

    public final void setWidth(int width) {
        bounds.width = width;
        row.setWidth(width);
        // The height follows the row's height once the row is laid out at this width.
        bounds.height = row.bounds.height;
    }

    protected final void paint(Graphics g, int x, int y) {
        row.paint(g, x + bounds.x, y + bounds.y);
    }

    public final void handleKeys(Updatable owner) {
        if (InputState.leftHeld) {
            InputState.resetKeys();
            // Stepping by length - 1 modulo length moves one option back without a negative
            // remainder: with 3 options, 0 goes to 2.
            step(owner, options.length - 1);
        } else if (InputState.rightHeld || InputState.selectHeld || InputState.fireHeld) {
            InputState.resetKeys();
            step(owner, 1);
        }
    }

    public final void onPointer(Updatable owner, int x, int y) {
        if (handlePointer(InputState.tap, x, y)) {
            InputState.tap.clear();
            step(owner, 1);
        }
    }

    private void step(Updatable owner, int by) {
        // The modulo wraps around the end: with 3 options, 2 plus 1 gives 0.
        setValue((value + by) % options.length);
        owner.onAction(this, id);
    }
}
