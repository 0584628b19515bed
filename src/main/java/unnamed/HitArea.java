package unnamed;

import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * Touchable rectangle of a drawn block, in the paragraph view's coordinates.
 */
public class HitArea {
    private BlockNode node;
    private RectF rect;

    public HitArea(BlockNode node, Bounds bounds) {
        this.node = node;
        this.rect = new RectF(bounds.getX(), bounds.getY(), bounds.getX() + bounds.getWidth(), bounds.getY() + bounds.getHeight());
    }

    public RectF getRect() {
        return rect;
    }

    public BlockNode getNode() {
        return node;
    }

    /**
     * Only the finger going up counts as a click.
     */
    public boolean onTouch(MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_UP;
    }
}
