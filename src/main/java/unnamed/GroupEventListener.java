package unnamed;

/**
 * Listener handed to GroupManagerPresenter along with its views; it carries no callbacks of its own.
 */
public interface GroupEventListener {
}
