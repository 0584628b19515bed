package com.live.puzzle.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Count-down number of the quiz timer. "progress" is animated by an ObjectAnimator and shown as
 * the text.
 */
public class AnimTextView extends AppCompatTextView {

    private int progress;

    public AnimTextView(Context context) {
        super(context);
    }

    public AnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        setText(String.valueOf(progress));
    }
}
