/*
 * Image block sized relative to the current text size: the spec's width and height scales are
 * multiplied by the paint's text size. The URL comes from the render host rendering the spec's
 * source at that text size. A hit area is registered only when the image was drawn shrunk.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.vallenix.android.common.data.UbbView.HighlightAreas;
import com.vallenix.android.common.ubb.UbbSelectorPair;
import com.vallenix.android.common.ubb.view.FUbbParagraphView;

public class RelativeImageBlock extends ImageBlock {

    private RelativeImage spec;

    public RelativeImageBlock(RelativeImage relativeImage, float maxWidth, FUbbParagraphView.RenderHost listener, Paint paint) {
        super(maxWidth, listener, paint);
        this.spec = relativeImage;
    }

    @Override
    public void draw(Canvas c, float offsetX, float offsetY, Bounds parentSize, StringBuilder text, HighlightAreas highlightAreas, UbbTagState currentElemId, UbbSelectorPair selectorPair, boolean hasSelectedArea, FUbbParagraphView.Listener l) {
        super.draw(c, offsetX, offsetY, parentSize, text, highlightAreas, currentElemId, selectorPair, hasSelectedArea, l);
        // isScaled reflects the draw just done, so an image shown at natural size reports no hit
        // area.
        if (isScaled()) {
            Bounds b = getBounds();
            l.onItemAdded(new HitArea(this, new Bounds(offsetX, offsetY + b.getY(), b.getWidth(), b.getHeight())));
        }
    }

    public String getSource() {
        return spec.getSource();
    }

    @Override
    protected String getImageUrl() {
        return getListener().renderText(spec.getSource(), (int) getPaint().getTextSize());
    }

    @Override
    protected int getImageWidth() {
        // With widthScale 1.5 and text size 32 this gives 48; a scale of 0.01 gives 0, which
        // becomes 1.
        return (int) (spec.getWidthScale() * getPaint().getTextSize()) > 0 ?
                (int) (spec.getWidthScale() * getPaint().getTextSize()) : 1;
    }

    @Override
    protected int getImageHeight() {
        return (int) (spec.getHeightScale() * getPaint().getTextSize()) > 0 ?
                (int) (spec.getHeightScale() * getPaint().getTextSize()) : 1;
    }

}
