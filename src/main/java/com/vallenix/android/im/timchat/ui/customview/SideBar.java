/*
 * Divides its height into 28 equal bands, one per entry of LETTERS, and uses the same division for
 * drawing and for touches, so the drawn label and the touched index agree. While a finger is down
 * or moving, each event shows the entry under it in the text view and reports it to the listener;
 * lifting or cancelling hides the text view. Both the listener and the text view are optional.
 */
package com.vallenix.android.im.timchat.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The index bar beside the member list: "老师", A to Z and "#". Touching a letter shows it in the
 * given text view and tells the listener.
 */
public class SideBar extends View {
    private static final String[] LETTERS = {"老师", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView textView;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xff888888);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Band height: a 560 px view gives 20 px per entry, a 12 px text size and a baseline 4 px
        // above each band's bottom.
        float height = getHeight() / (float) LETTERS.length;
        paint.setTextSize(height * 0.6f);
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, height * (i + 1) - height * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Maps y to a band, e.g. y 250 on a 560 px view gives (int)(250 / 560 × 28) = 12, which is
        // "L"; a finger past the bottom edge gives 28 or more, which the range check below skips.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Up and cancel only hide the text view and tell the listener nothing.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (textView != null) {
                textView.setVisibility(INVISIBLE);
            }
        } else if (index >= 0 && index < LETTERS.length) {
            if (textView != null) {
                textView.setText(LETTERS[index]);
                textView.setVisibility(VISIBLE);
            }
            // The listener hears every down and move, including repeats of the same letter.
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
        }
        // Returning true for every event keeps the following moves and the up coming to this view.
        return true;
    }
}
