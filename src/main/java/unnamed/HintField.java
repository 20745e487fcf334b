package unnamed;

/**
 * A text box of a fixed number of lines, e.g. an item's description; align as in Label.
 */
public final class HintField extends Label {
    public HintField(Message text, int lines, int align) {
        super(text, align);
        this.lines = lines;
    }

    public final void setText(Message text) {
        this.text = text;
        dirty = true;
    }
}
