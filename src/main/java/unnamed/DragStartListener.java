package unnamed;

/**
 * Marks the host that an adapter of draggable items reports to; the drag itself is started by
 * ItemTouchHelper's long press.
 */
public interface DragStartListener {
}
