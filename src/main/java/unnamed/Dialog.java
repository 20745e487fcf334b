package unnamed;

/**
 * A titled popup: a Menu whose box is inset from the screen edges and framed.
 */
public final class Dialog extends Menu {
    public Dialog(Updatable owner, Message title) {
        super(owner, title);
        popup = true;
    }

    public final void addCloseButton(int text, int icon, int id) {
        add(text, icon, id);
    }

    /** Opens the dialog: lays it out now. */
    public final void show() {
        layout();
    }
}
