package unnamed;

import android.graphics.Canvas;

import com.vallenix.android.common.data.UbbView.HighlightAreas;
import com.vallenix.android.common.ubb.UbbSelectorPair;
import com.vallenix.android.common.ubb.view.FUbbParagraphView;

/**
 * A laid-out UBB block that paints itself at (offsetX, offsetY) inside its parent's bounds.
 */
public interface UbbDrawable {
    void draw(Canvas c, float offsetX, float offsetY, Bounds parentSize, StringBuilder text, HighlightAreas highlightAreas, UbbTagState currentElemId, UbbSelectorPair selectorPair, boolean hasSelectedArea, FUbbParagraphView.Listener l);
}
