package app.listener;

/**
 * A listener kept in a FlowHandler's listener set.
 */
public interface ChangeListener {
}
