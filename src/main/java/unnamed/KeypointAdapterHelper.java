package unnamed;

/**
 * Pieces shared by the home keypoint adapters.
 */
public class KeypointAdapterHelper {

    /**
     * Told when the children of the row at a position are shown or hidden, so the expanded ids
     * can be saved.
     */
    public interface Listener {
        void onItemShown(int position);

        void onItemHidden(int position);
    }
}
