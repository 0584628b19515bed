/*
 * Base for leaf items laid out in a row: each one reports bounds relative to the baseline and
 * draws at an offset given by its group. Before any subclass content, draw paints a highlight
 * rectangle for every stored highlight range that covers the current position, then a translucent
 * selection rectangle when the live selection matches it. Both rectangles take their height from
 * the parent's bounds and their width from this element. That way adjacent elements form one
 * continuous band.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.vallenix.android.common.data.UbbView.HighlightArea;
import com.vallenix.android.common.data.UbbView.HighlightAreas;
import com.vallenix.android.common.ubb.UbbSelectorPair;
import com.vallenix.android.common.ubb.view.FUbbParagraphView;

public abstract class BlockElement extends BlockNode implements UbbDrawable {
    /**
     * Defaults to 1; BlockGroup adds each child's span into its own total during draw.
     */
    protected int span;
    /**
     * Translucent blue used for the live selection band; subclasses that override getPaint return
     * their own paint instead.
     */
    private Paint selectionPaint;

    protected BlockElement() {
        span = 1;
        selectionPaint = new Paint();
        selectionPaint.setARGB(42,130, 130, 255);
    }

    /**
     * Reports this element's on-screen rectangle to the listener, turning the baseline-relative y
     * into an absolute one by adding offsetY.
     */
    protected void registerArea(float offsetX, float offsetY, FUbbParagraphView.Listener l) {
        Bounds b = getBounds();
        l.onItemAdded(new HitArea(this, new Bounds(offsetX, offsetY + b.getY(), b.getWidth(), b.getHeight())));
    }

    /**
     * Highlights are drawn before the selection, so the selection band sits on top; subclasses
     * call this from their own draw to get both.
     */
    public void draw(Canvas c, float offsetX, final float offsetY, Bounds parentSize, StringBuilder text, HighlightAreas highlightAreas, UbbTagState currentElemId, UbbSelectorPair selectorPair, boolean hasSelectedArea, FUbbParagraphView.Listener l) {
        drawHighlights(c,offsetX,offsetY,parentSize,currentElemId,selectorPair,highlightAreas);
        drawSelection(c,offsetX,offsetY,parentSize,currentElemId,selectorPair,hasSelectedArea);
    }

    private void drawHighlights(Canvas c, float offsetX, final float offsetY, Bounds parentSize, UbbTagState currentElemId, UbbSelectorPair selectorPair, HighlightAreas highlightAreas) {
        // Stored highlights are skipped entirely while there is no selector, while it is copying
        // to a note, or while it is locked.
        if(selectorPair!=null&&!selectorPair.isCopyToNote()&&!selectorPair.isLocked()&&highlightAreas!=null&&highlightAreas.getHighlightAreaList()!=null){
            Paint highlightPaint = new Paint();
            for (HighlightArea highlightArea : highlightAreas.getHighlightAreaList()) {
                // Paints when the current position precedes or shares the slot of the range's up
                // position and the down position precedes the current position.
                if ((currentElemId.precedes(highlightArea
                        .getUpUbbPosition()) || currentElemId
                        .sameSlot(highlightArea.getUpUbbPosition()))
                        && highlightArea.getDownUbbPosition()
                        .precedes(currentElemId)) {
                    highlightPaint
                            .setColor(UbbSelectorPair.HighlightColor
                                    .getRealColor(highlightArea.getHighlightColorIntValue()));
                    // The band runs from the parent's top to its bottom, so elements of different
                    // heights in one row share the same band height.
                    c.drawRect(offsetX, offsetY + parentSize.getY(), offsetX + getBounds().getWidth(), parentSize.getY() + offsetY + parentSize.getHeight(), highlightPaint);
                }
            }
        }
    }

    private void drawSelection(Canvas c, float offsetX, final float offsetY, Bounds parentSize, UbbTagState currentElemId, UbbSelectorPair selectorPair, boolean hasSelectedArea) {
        // Draws only when a selected area exists, the selector is neither hidden, in highlight
        // state nor locked, and the current position matches the selector pair.
        if (hasSelectedArea && selectorPair != null
                && selectorPair.getSelectState() != UbbSelectorPair.SelectState.HIDE
                && selectorPair.getSelectState() != UbbSelectorPair.SelectState.HIGH_LIGHT
                && !selectorPair.isLocked()
                && currentElemId.matchesPair(selectorPair)) {
            c.drawRect(offsetX, offsetY + parentSize.getY(), offsetX + getBounds().getWidth(), parentSize.getY() + offsetY + parentSize.getHeight(), selectionPaint);
        }
    }

    protected Paint getPaint() {
        return selectionPaint;
    }

    public int getSpan() {
        return span;
    }
}
