package unnamed;

/**
 * Thrown when a tree list is given an adapter that is not a TreeViewAdapter.
 */
public class InvalidTreeAdapterException extends RuntimeException {

    public InvalidTreeAdapterException(String detailMessage) {
        super(detailMessage);
    }
}
