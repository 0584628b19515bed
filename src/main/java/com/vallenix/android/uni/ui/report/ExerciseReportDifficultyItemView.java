/*
 * Shows a difficulty value as a themed label over a background image, and lets its holder move it
 * sideways by editing its layout margins. setDifficultyValue rounds the value to one decimal
 * before display, and setDisplayMode picks one of two text sizes. getPosition reads the right
 * margin and setPosition shifts it.
 */
package com.vallenix.android.uni.ui.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbRelativeLayout;
import com.live.puzzle.R;

import unnamed.UiUtils;

public class ExerciseReportDifficultyItemView extends FbRelativeLayout {
    @ViewId(R.id.exercise_report_difficulty_bg)
    private ImageView difficultyBg;
    @ViewId(R.id.exercise_report_difficulty_value)
    private TextView difficultyValue;

    private int barLength;

    private double ratio2 = 0.1;

    public ExerciseReportDifficultyItemView(Context context) {
        super(context);
    }

    public ExerciseReportDifficultyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExerciseReportDifficultyItemView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        final int res = R.layout.activity_exercise_report_difficulty_item;
        inflater.inflate(res, this, true);
        Injector.inject(this, this);
    }

    public void disable() {
        this.setEnabled(false);
    }

    public void setDifficultyValue(double difficultValue) {
        // Rounds half up to one decimal: 3.14 gives 31.4, which rounds to 31 and shows as 3.1;
        // 2.96 gives 29.6, which rounds to 30 and shows as 3.0.
        double value = Math.round(difficultValue * 10) / 10.0;

        this.difficultyValue.setText(Double.toString(value));
    }

    public void setDiffcultyBarlength(int length) {
        this.barLength = length;
    }

    public int getPosition() {
        // Expects RelativeLayout margin params, as when the parent is a RelativeLayout; other
        // param types fail the cast.
        LayoutParams layoutParams = (LayoutParams) this.getLayoutParams();
        return layoutParams.rightMargin;
    }

    public void setPosition(int margin) {
        // The left margin moves by the opposite of the change in the right margin, which keeps
        // their sum fixed: with left 10 and right 20, setPosition(50) gives an offset of 30, a
        // left margin of -20 and a right margin of 50.
        int offset = margin - getPosition();
        LayoutParams layoutParams = (LayoutParams) this.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin - offset, layoutParams.topMargin, margin, layoutParams.bottomMargin);
        this.setLayoutParams(layoutParams);
    }

    /**
     * @param mode 0 selects the smaller text size, 1 the larger one
     */
    public void setDisplayMode(int mode) {
        // Other mode values leave the size and padding unchanged; the sizes are in sp.
        if (mode == 0) {
            difficultyValue.setTextSize(12);
            difficultyValue.setPadding(0, UiUtils.dpToPx(2), 0, 0);
        } else if (mode == 1) {
            difficultyValue.setTextSize(15);
            difficultyValue.setPadding(0, UiUtils.dpToPx(7), 0, 0);
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyImage(difficultyBg, R.drawable.report_slider_btn);
        getThemePlugin().applyTextColor(difficultyValue, R.color.text_theme);
    }
}
