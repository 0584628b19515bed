/*
 * Lays out a row of BlockElements side by side, with an optional tail element drawn after them.
 * Bounds are the union of the children's and the tail's vertical extents around the baseline, plus
 * the summed widths, and are cached until a child is added. During draw, each child receives the
 * group's bounds as its parent size, so highlight and selection bands share the row height. The
 * group also sets a per-child depth on the shared position object and recomputes the total span.
 */
package unnamed;

import android.graphics.Canvas;

import com.vallenix.android.common.data.UbbView.HighlightAreas;
import com.vallenix.android.common.ubb.UbbSelectorPair;
import com.vallenix.android.common.ubb.view.FUbbParagraphView;

import java.util.ArrayList;
import java.util.List;

public class BlockGroup extends BlockNode  implements UbbDrawable{
    private List<BlockElement> children;
    private float indentX;
    private float extraHeight;
    private int span;
    /**
     * Only addChild clears this, so setIndentX and setExtraHeight affect bounds only if called
     * before the first getBounds or before a later addChild.
     */
    private Bounds cachedBounds;
    private BlockElement tail;

    public BlockGroup() {
        this.children = new ArrayList<BlockElement>();
        this.indentX = 0f;
        this.extraHeight = 0f;
        this.cachedBounds = null;
    }

    public BlockGroup(BlockElement tail) {
        this.children = new ArrayList<BlockElement>();
        this.indentX = 0f;
        this.extraHeight = 0f;
        this.cachedBounds = null;
        this.tail = tail;
    }

    public List<BlockElement> getChildren() {
        return children;
    }

    public void addChild(BlockElement element) {
        children.add(element);
        cachedBounds = null;
    }

    public void draw(Canvas c, float offsetX, final float offsetY, Bounds parentSize, StringBuilder text, HighlightAreas highlightAreas, UbbTagState currentElemId, UbbSelectorPair selectorPair, boolean hasSelectedArea, FUbbParagraphView.Listener l) {
        float startX = offsetX + indentX;
        // Subtracting the (usually negative) top y shifts the baseline down so the row's top edge
        // lands at offsetY.
        float startY = offsetY - getBounds().getY();
        // Span and depth restart on every draw; getSpan reflects the most recent draw, not the
        // current children.
        span = 0;
        int depth = 0;
        for (BlockElement child : children) {
            currentElemId.setDepth(depth);
            child.draw(c,startX,startY,getBounds(),text,highlightAreas,currentElemId,selectorPair,hasSelectedArea,l);
            startX += child.getBounds().getWidth();
            span += child.span;
            depth++;
        }
        if (tail != null) {
            // The tail follows the last child horizontally but adds nothing to span and gets no
            // depth of its own.
            tail.draw(c, startX, startY, getBounds(), text, highlightAreas, currentElemId, selectorPair, hasSelectedArea, l);
        }
    }

    @Override
    public Bounds getBounds() {
        if (cachedBounds == null) {
            // y and height start at 0, so the union always includes the baseline even if every
            // child lies above or below it.
            float width = 0 + indentX;
            float y = 0;
            float height = 0;

            for (BlockElement child : children) {
                Bounds bounds = child.getBounds();

                float newY = Math.min(y, bounds.getY());
                // Example: starting from y=0, height=0, a child at y=-30, height 40 gives y=-30,
                // height 40; a second at y=-20, height 50 gives height max(10, 30) - (-30) = 60.
                height = Math.max(y + height, bounds.getY() + bounds.getHeight()) - newY;
                y = newY;
                width += bounds.getWidth();
            }

            if (tail != null) {
                Bounds bounds = tail.getBounds();

                float newY = Math.min(y, bounds.getY());
                height = Math.max(y + height, bounds.getY() + bounds.getHeight()) - newY;
                y = newY;
                width += bounds.getWidth();
            }

            // The extra amount is added to the width.
            width += extraHeight;

            cachedBounds = new Bounds(0, y, width, height);
        }
        return cachedBounds;

    }

    public void setIndentX(float indentX) {
        this.indentX = indentX;
    }

    public void setExtraHeight(float extraHeight) {
        this.extraHeight = extraHeight;
    }

    public int getSpan() {
        return span;
    }

}
