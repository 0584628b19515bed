/*
 * Draws a filled circle behind its text: setBackgroundColor stores the colour for the circle
 * instead of painting the view's background, and onDraw paints the circle before the text.
 */
package com.vallenix.android.im.timchat.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text avatar: the text on a filled circle of the background colour.
 */
public class RoundTextView extends TextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Used until setBackgroundColor is called.
     */
    private int circleColor = 0xff3c98f0;

    public RoundTextView(Context context) {
        super(context);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setBackgroundColor(int color) {
        circleColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(circleColor);
        // The radius is half the shorter side, so a 40×60 view gets a circle of radius 20 centred
        // at (20, 30).
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        // Called after the circle so the text lands on top.
        super.onDraw(canvas);
    }
}
