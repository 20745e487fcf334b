/*
 * Shows a value in a framed box below an optional label, and edits it on the phone's native
 * TextBox screen. handleKeys or onPointer call edit, which builds that screen and shows it.
 * commandAction, called back from it, copies the typed string into value and marks the widget
 * dirty. The two share the box field, so commandAction only makes sense after an edit.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;

import phone.Midlet;

/**
 * An editable text, e.g. the dog's name: the optional label above a box with the value. The
 * select/fire key or a tap opens a TextBox (title, at most maxLength characters, constraints as
 * in javax.microedition.lcdui.TextField); its OK command takes the text and returns to the game.
 */
public final class TextField extends Widget implements CommandListener {
    /**
     * Replaced by a new Message on each OK and never edited in place; getValue and paint read
     * whichever is current.
     */
    private Message value;
    private final String title;
    private final int maxLength;
    private final byte constraints;
    private TextBox box;

    /**
     * okLabel goes into the inherited detail field, which edit also uses as the caption of the OK
     * command.
     */
    public TextField(Message label, Message value, String title, int maxLength, byte constraints, Message okLabel) {
        super(label);
        this.value = value;
        this.title = title;
        this.maxLength = maxLength;
        this.constraints = constraints;
        this.detail = okLabel;
    }

    public final String getValue() {
        return value.toString();
    }

    public final void setWidth(int width) {
        bounds.width = width;
        // Height is the value's measured height plus one Drawing.size() of padding, plus the
        // label's height when there is a label; paint recomputes the same box height, so the two
        // must change together.
        bounds.height = value.measure(0, 1) + Drawing.size();
        if (text != null) {
            text.setWidth(width);
            bounds.height += text.measure(0, 0);
        }
    }

    protected final void paint(Graphics g, int x, int y) {
        x += bounds.x;
        y += bounds.y;
        if (text != null) {
            text.draw(g, x, y, 0, 0, 1);
            y += text.measure(0, 0);
        }
        int h = value.measure(0, 1) + Drawing.size();
        g.setColor(0x102030);
        g.fillRect(x, y, bounds.width, h);
        g.setColor(0xC0D8F0);
        g.drawRect(x, y, bounds.width - 1, h - 1);
        value.draw(g, x + Drawing.size(), y + (Drawing.size() >> 1), 0, 1, 1);
    }

    public final void handleKeys(Updatable owner) {
        if (InputState.selectHeld || InputState.fireHeld) {
            InputState.resetKeys();
            edit();
        }
    }

    public final void onPointer(Updatable owner, int x, int y) {
        if (handlePointer(InputState.tap, x, y)) {
            InputState.tap.clear();
            edit();
        }
    }

    private void edit() {
        // A fresh TextBox is built on each edit, seeded with the current value; commandAction
        // reads this box, not its displayable argument.
        box = new TextBox(title, value.toString(), maxLength, constraints);
        box.addCommand(new Command(detail.toString(), Command.OK, 1));
        box.setCommandListener(this);
        Midlet.show(box);
    }

    public final void commandAction(Command command, Displayable displayable) {
        value = new Message(box.getString());
        dirty = true;
        Midlet.refresh();
    }
}
