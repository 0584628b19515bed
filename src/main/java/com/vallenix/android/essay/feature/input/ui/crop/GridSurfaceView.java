/*
 * A SurfaceView that draws a rule-of-thirds grid over its whole area: two vertical and two
 * horizontal white lines at half opacity. Calling setWillNotDraw(false) in init is what makes
 * onDraw run, since a SurfaceView does not draw itself by default.
 */
package com.vallenix.android.essay.feature.input.ui.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class GridSurfaceView extends SurfaceView {
    private Paint gridPaint;

    public GridSurfaceView(Context context) {
        super(context);
        init();
    }

    public GridSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GridSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        initPaint();
    }

    private void initPaint() {
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(2);
        gridPaint.setStyle(Paint.Style.STROKE);

        gridPaint.setColor(Color.WHITE);
        // Alpha 127 of 255 is about half opacity. It comes after setColor because setColor also
        // replaces the alpha, and Color.WHITE is fully opaque.
        gridPaint.setAlpha(127);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Integer division happens before the multiplication, so a width of 1000 puts the lines at
        // 666 and 333.
        canvas.drawLine(width / 3 * 2, 0, width / 3 * 2, height, gridPaint);
        canvas.drawLine(width / 3, 0, width / 3, height, gridPaint);

        canvas.drawLine(0, height / 3 * 2, width, height / 3 * 2, gridPaint);
        canvas.drawLine(0, height / 3, width, height / 3, gridPaint);
    }
}
