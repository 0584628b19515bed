/*
 * Draws an image span centred vertically on the text line's ascent-to-descent span instead of
 * aligning it to the baseline or bottom.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable d) {
        this(d, DynamicDrawableSpan.ALIGN_BOTTOM);
    }

    public CenteredImageSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Averages the line's top edge (y + ascent) and bottom edge (y + descent), then lifts by
        // half the drawable height. With y=100, ascent=-30, descent=10 and a bounds bottom of 20:
        // (180 / 2) - 10 = 80, so the image covers 80..100 around midpoint 90.
        int transY = y + fm.descent + y + fm.ascent;
        transY = ((transY / 2) - (rect.bottom / 2));

        // save and restore keep the translation from affecting later drawing on the shared canvas.
        canvas.save();
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
