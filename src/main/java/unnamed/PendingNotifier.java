package unnamed;

/**
 * Told when the conversation list has been rebuilt, so a badge of pending items can refresh.
 */
public interface PendingNotifier {
    void refresh();
}
