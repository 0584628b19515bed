/*
 * Draws a translucent mask over this whole view, except for a centred circle, and a thin ring
 * around that circle. The circle's diameter is the view width minus twice the horizontal padding,
 * worked out again on each draw. Colours, width, paint and path are made once in initView and
 * reused on every onDraw.
 */
package com.vallenix.android.module.account.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import unnamed.R;
import unnamed.UiUtils;

public class ClipImageRoundBorderView extends View {
    private int horizontalPadding;
    private int diameter;

    private int maskColor;
    private int borderColor;
    private int borderWidth;
    private Paint paint;
    private Path path;
    private PaintFlagsDrawFilter drawFilter;

    public ClipImageRoundBorderView(Context context) {
        this(context, null);
    }

    public ClipImageRoundBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageRoundBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        maskColor = getResources().getColor(R.color.mask_bg);
        borderColor = getResources().getColor(R.color.white_default);
        borderWidth = UiUtils.dpToPx(1);
        paint = new Paint();
        paint.setAntiAlias(true);
        path = new Path();
        // Turns on anti-aliasing for everything drawn on the canvas once it is installed in
        // onDraw, which smooths the clipped circle's edge.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With padding still 0 the circle spans the full width. For example, 1080 px wide with 114
        // px padding gives a diameter of 852 and a radius of 426; integer division drops odd
        // pixels.
        diameter = getWidth() - horizontalPadding * 2;

        paint.setColor(maskColor);
        paint.setStyle(Paint.Style.FILL);
        path.reset();
        path.addCircle(getWidth() / 2, getHeight() / 2, diameter / 2, Path.Direction.CW);

        canvas.setDrawFilter(drawFilter);
        // DIFFERENCE keeps only the area outside the circle, so the full-size rectangle below
        // leaves the circle clear.
        canvas.clipPath(path, Region.Op.DIFFERENCE);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

        // The paint style is still FILL, so the stroke width does not outline anything. The larger
        // disc is drawn under the same clip, and only a ring 2 × borderWidth wide shows outside
        // the hole, for example from radius 426 to 432 with a 3 px border.
        paint.setColor(borderColor);
        paint.setStrokeWidth(borderWidth);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, diameter / 2 + borderWidth * 2, paint);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }
}
