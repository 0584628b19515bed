/*
 * Shows one report statistic as a label, a MagicIntView value, a unit and an optional help icon.
 * The label and unit can come from the ReportStatItem attributes in XML and be replaced later
 * through setLabel and setStat. applyTheme themes the help icon only while it is visible, and
 * switches the texts to yellow colours only when hasBg is set. This is why the setters that change
 * those two conditions call applyTheme again.
 */
package com.vallenix.android.uni.ui.report;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.common.ui.magic.MagicIntView;
import com.live.puzzle.R;


public class ExerciseReportStatItemView extends FbLinearLayout {
    @ViewId(R.id.text_label)
    private TextView labelView;

    @ViewId(R.id.magic_int)
    private MagicIntView contentView;

    @ViewId(R.id.exercise_report_stat_help)
    private ImageView helpIcon;

    @ViewId(R.id.exercise_report_stat_unit)
    private TextView unitView;

    private boolean hasBg = false;

    public ExerciseReportStatItemView(Context context) {
        super(context);
    }

    public ExerciseReportStatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExerciseReportStatItemView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        final int res = R.layout.activity_exercise_report_stat_item;
        inflater.inflate(res, this, true);
        Injector.inject(this, this);
        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);

        // Index 0 of the ReportStatItem attributes is the label and index 1 is the unit; a missing
        // attribute yields null text. The array is recycled once both values are read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ReportStatItem, 0, 0);
        labelView.setText(array.getString(0));
        unitView.setText(array.getString(1));
        array.recycle();
    }

    /**
     * Sets the value and unit together; setUnit is private, so this is the only way callers change
     * the unit after inflation.
     */
    public void setStat(String content, String unit) {
        setContent(content);
        setUnit(unit);
    }

    public ImageView getHelpIcon() {
        return helpIcon;
    }

    public void setHelpVisible(boolean visible) {
        if (visible) {
            helpIcon.setVisibility(View.VISIBLE);
            // Re-theming is needed here because applyTheme skips the icon while it is hidden.
            applyTheme();
        } else {
            helpIcon.setVisibility(View.GONE);
        }
    }

    public void setStatHasBg(boolean hasBg) {
        this.hasBg = hasBg;
        applyTheme();
    }

    public void setLabel(String text) {
        labelView.setText(text);
    }

    public void setContent(String text) {
        contentView.setText(text);
    }

    private void setUnit(String text) {
        unitView.setText(text);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        if (helpIcon.getVisibility() == View.VISIBLE) {
            getThemePlugin().applyImage(helpIcon, R.drawable.icon_exercise_help_highlight);
        }
        // Without hasBg, nothing here sets text colours, so the texts keep whatever colour they
        // already have.
        if (hasBg){
            getThemePlugin().applyTextColor(labelView, R.color.text_yellow);
            getThemePlugin().applyTextColor(unitView, R.color.text_yellow_2);
            getThemePlugin().applyTextColor(contentView, (R.color.text_yellow_2));
        }
    }

}
