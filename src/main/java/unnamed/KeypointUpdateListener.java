package unnamed;

/**
 * Registered tables get onKeypointUpdate only with a non-empty id array.
 */
public interface KeypointUpdateListener extends GlobalUpdateListener {
    void onKeypointUpdate(int syncId, int[] keypointIds);
}
