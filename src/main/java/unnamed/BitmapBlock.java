/*
 * Draws a fixed bitmap inline with text, sized by the bitmap's own pixels and placed with the same
 * vertical centring that the image blocks use; highlights and selection from the parent class are
 * painted first, so the bitmap covers them.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vallenix.android.common.data.UbbView.HighlightAreas;
import com.vallenix.android.common.ubb.UbbSelectorPair;
import com.vallenix.android.common.ubb.view.FUbbParagraphView;

public class BitmapBlock extends BlockElement {
    private Bitmap bitmap;
    private Paint paint;

    public BitmapBlock(Bitmap bitmap, Paint paint) {
        this.bitmap = bitmap;
        this.paint = paint;
    }

    @Override
    public void draw(Canvas c, float offsetX, float offsetY, Bounds parentSize, StringBuilder text, HighlightAreas highlightAreas, UbbTagState currentElemId, UbbSelectorPair selectorPair, boolean hasSelectedArea, FUbbParagraphView.Listener l) {
        super.draw(c, offsetX, offsetY, parentSize, text, highlightAreas, currentElemId, selectorPair, hasSelectedArea, l);
        float startY = getBounds().getY() + offsetY;
        c.drawBitmap(bitmap, offsetX, startY, paint);
    }

    @Override
    public Bounds getBounds() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        float width = getBitmap().getWidth();
        float height = getBitmap().getHeight();
        // Centres the bitmap on the text's vertical midpoint relative to the baseline; with ascent
        // -30, descent 10 and height 40, y = -(20 + 20 - 10) = -30, so the bitmap spans -30 to 10
        // around the centre -10.
        float y = -(height / 2 + (fm.descent - fm.ascent) / 2 - fm.descent);
        return new Bounds(0, y, width, height);
    }

    private Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected Paint getPaint() {
        return paint;
    }
}
