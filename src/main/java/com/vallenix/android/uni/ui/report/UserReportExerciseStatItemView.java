/*
 * A labelled statistic cell. It inflates its own layout, injects its three child views, and fills
 * the label and unit from the ReportStatItem styleable attributes. Callers can then change the
 * unit and the number. The number lives in a MagicIntView, which is also returned as the exposure
 * item so an owner can add it to its own exposure list.
 */
package com.vallenix.android.uni.ui.report;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbRelativeLayout;
import com.vallenix.android.common.ui.magic.MagicIntView;
import com.live.puzzle.R;

import unnamed.ExposureItem;

/**
 * 体验统计类item view.
 */
public class UserReportExerciseStatItemView extends FbRelativeLayout {

    /**
     * Filled by Injector.inject from the inflated layout; null until init has injected it.
     */
    @ViewId(R.id.text_label)
    private TextView labelView;
    @ViewId(R.id.text_unit)
    private TextView unitView;
    @ViewId(R.id.text_content)
    private MagicIntView contentView;

    public UserReportExerciseStatItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UserReportExerciseStatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserReportExerciseStatItemView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater layoutInflater, AttributeSet attrs) {
        super.init(context, layoutInflater, attrs);

        // Inflation must come before injection, because the @ViewId fields are looked up among the
        // children added here.
        layoutInflater.inflate(R.layout.view_report_exercise_stat_item, this, true);
        Injector.inject(this, this);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ReportStatItem,
                0, 0);
        // index 0: label text, index 1: unit text
        labelView.setText(ta.getString(0));
        unitView.setText(ta.getString(1));
        // Returns the TypedArray once both strings have been read; it must not be read after this
        // call.
        ta.recycle();
    }

    public void setUnit(String unit) {
        unitView.setText(unit);
    }

    /**
     * anim is passed straight to the MagicIntView, which decides how the change is shown.
     */
    public void setValue(int value, boolean anim) {
        contentView.setValue(value, anim);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();

        getThemePlugin().applyTextColor(labelView, R.color.report_stat_item_label);
        getThemePlugin().applyTextColor(unitView, R.color.report_stat_item_label);
        getThemePlugin().applyTextColor(contentView, R.color.report_stat_item_content);
    }

    /**
     * Returns a one-element array so this cell matches the array-returning shape of the other
     * report views; getMagic returns the same object.
     */
    public ExposureItem[] getMagics() {
        return new ExposureItem[]{contentView};
    }

    public ExposureItem getMagic() {
        return contentView;
    }

}
