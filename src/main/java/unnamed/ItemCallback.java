package unnamed;

/**
 * A row click handler that answers with the item it handled.
 */
public interface ItemCallback<T, R> {

    R onItemClick(T item);
}
