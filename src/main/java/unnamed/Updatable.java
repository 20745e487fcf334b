package unnamed;

/**
 * Owner callback: a widget or screen reports the id it was built with.
 */
public interface Updatable {
    void onAction(Object source, int id);
}
