package unnamed;

/**
 * One text an action shows (IntroScreen, ResetScreen): the first update posts it to
 * Game.messages, and it is finished once the queue has shown and closed it. The message box has
 * its own place, so the dog and y are not used.
 */
public final class TextPanel {
    private final int textId;
    private boolean posted;

    public TextPanel(Dog dog, int textId, int y) {
        this.textId = textId;
    }

    public final void update(long delta) {
        if (!posted) {
            posted = true;
            Game.messages.post(new Message(textId));
        }
    }

    public final boolean isFinished() {
        return posted && Game.messages.finished && Game.messages.queue.size == 0;
    }
}
