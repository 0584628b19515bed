package com.live.puzzle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * Option button of a quiz question. showText sets the option, the vote count shown at the right
 * and a bar filled to progress / maxProgress, coloured by mode: -1 disabled, 0 not chosen,
 * 1 chosen, 2 the correct option, 3 the user's wrong pick, 4 any other option of an answer.
 */
public class RatioButton extends AppCompatButton {

    private static final int[] BAR_COLORS = {0xFFE0E0E0, 0x00000000, 0xFF7DD2EE, 0xFF63D98C, 0xFFFF6E6E, 0xFFE0E0E0};
    private static final int[] TEXT_COLORS = {0xFFAAAAAA, 0xFF333333, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFF333333};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private String countText = "";
    private int progress;
    private int maxProgress = 1;
    private int mode;

    public RatioButton(Context context) {
        super(context);
    }

    public RatioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void showText(String text, String countText, int progress, int mode) {
        this.countText = countText;
        this.progress = progress;
        this.mode = mode;
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        setText(text);
        setTextColor(TEXT_COLORS[mode + 1]);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        // A chosen option fills the whole bar; an answer fills its share of the votes.
        float ratio = mode == 1 ? 1f : Math.min(1f, progress / (float) Math.max(1, maxProgress));
        if (mode != 0 && ratio > 0) {
            paint.setColor(BAR_COLORS[mode + 1]);
            rect.set(0, 0, getWidth() * ratio, getHeight());
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        super.onDraw(canvas);
        if (countText != null && countText.length() > 0) {
            paint.setColor(getCurrentTextColor());
            paint.setTextSize(getTextSize());
            paint.setTextAlign(Paint.Align.RIGHT);
            float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(countText, getWidth() - getPaddingRight() - radius / 2, y, paint);
        }
    }
}
