/*
 * Dims the whole view except the region enclosed by the path given to setMaskPath, redrawing
 * whenever the path changes.
 */
package com.vallenix.android.ui.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * 新手引导的半透明遮罩, maskPath围住的区域不遮
 */
public class GuideMaskView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Path maskPath;

    public GuideMaskView(Context context) {
        super(context);
        paint.setColor(0x99000000);
    }

    public void setMaskPath(Path path) {
        if (path == null) {
            maskPath = null;
        } else {
            // The path is copied, so later edits to the caller's path don't move the hole and the
            // fill type set below leaves the caller's object untouched.
            maskPath = new Path(path);
            // INVERSE_WINDING fills everything outside the path, so drawPath paints the dim layer
            // around the hole rather than inside it.
            maskPath.setFillType(Path.FillType.INVERSE_WINDING);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maskPath == null) {
            canvas.drawPaint(paint);
        } else {
            canvas.drawPath(maskPath, paint);
        }
    }
}
