package unnamed;

/**
 * Game.pending: the minigame's one-shot hints. Each flag is true until its message has been shown.
 */
public final class MessageFlags {
    public boolean pendingKeyMsg = true;
    public boolean pendingExitMsg = true;
    public boolean pendingDoorMsg = true;
    public boolean pendingPowerMsg = true;
}
