package unnamed;

/**
 * Simple interface to handle drag events from drag enabled adapters.
 */
public interface ItemDragListener {

    /**
     * DragSwipeCallback ignores the returned boolean.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemSwiped(int position);

}
