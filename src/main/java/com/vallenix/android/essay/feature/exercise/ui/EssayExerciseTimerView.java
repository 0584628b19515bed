/*
 * Small timer widget that inflates a layout holding one text view and rewrites that text with a
 * formatted duration each time showTime is called.
 */
package com.vallenix.android.essay.feature.exercise.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbLinearLayout;

import unnamed.DateTimeUtils;
import unnamed.R;

public class EssayExerciseTimerView extends FbLinearLayout {

    @BindView(R.id.timer_text_view)
    TextView timerTextView;

    public EssayExerciseTimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EssayExerciseTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EssayExerciseTimerView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        // Inflate before binding, because the binding looks up timerTextView inside the inflated
        // layout and fails if it is absent.
        inflater.inflate(R.layout.essay_exercise_timer_view, this, true);
        ButterKnife.bind(this);
    }

    /**
     * Expects init to have run; the int is passed unchanged to DateTimeUtils.formatDuration, which
     * decides the text shown.
     */
    public void showTime(int time) {
        timerTextView.setText(DateTimeUtils.formatDuration(time));
    }
}
