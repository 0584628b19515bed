/*
 * Cover-mode image block whose URL comes from the render host rendering the spec's source at the
 * block's maximum width. Each draw registers a hit area, and declared sizes come from the spec
 * with a floor of 1.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vallenix.android.common.data.UbbView.HighlightAreas;
import com.vallenix.android.common.ubb.UbbSelectorPair;
import com.vallenix.android.common.ubb.view.FUbbParagraphView;

public class PixelImageBlock extends ImageBlock {

    private PixelImage spec;

    public PixelImageBlock(PixelImage spec, float maxWidth, FUbbParagraphView.RenderHost listener, Paint paint, Context context) {
        super(maxWidth, listener, paint, context, true);
        this.spec = spec;
    }

    @Override
    protected String getImageUrl() {
        // The width passed is maxWidth cut down to an int, with 0 as the last argument.
        return getListener().renderTextRange(spec.getSource(), (int) getMaxWidth(), 0);
    }

    @Override
    public void draw(Canvas c, float offsetX, float offsetY, Bounds parentSize, StringBuilder text, HighlightAreas highlightAreas, UbbTagState currentElemId, UbbSelectorPair selectorPair, boolean hasSelectedArea, FUbbParagraphView.Listener l) {
        super.draw(c, offsetX, offsetY, parentSize, text, highlightAreas, currentElemId, selectorPair, hasSelectedArea, l);
        // Registered after drawing on every draw, whether or not the bitmap has loaded yet.
        registerArea(offsetX, offsetY, l);
    }

    @Override
    protected int getImageWidth() {
        // An unset or non-positive size becomes 1 pixel, so the block is never zero-sized before
        // its bitmap loads.
        return spec.getWidth() > 0 ? spec.getWidth() : 1;
    }

    @Override
    protected int getImageHeight() {
        return spec.getHeight() > 0 ? spec.getHeight() : 1;
    }

    public String getSource() {
        return spec.getSource();
    }

}
