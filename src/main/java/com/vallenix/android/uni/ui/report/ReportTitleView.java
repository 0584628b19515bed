/*
 * Shows a report's practice type and submission time as label and value rows in an inflated
 * vertical layout. init fixes the two label texts, and setReport or setTitleAndTime fill in the
 * values. The value views are looked up by id on each access rather than injected.
 */
package com.vallenix.android.uni.ui.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.theme.ThemePlugin;
import com.vallenix.android.uni.data.question.report.ExerciseReport;
import com.live.puzzle.R;

import unnamed.DateFormatUtils;
import unnamed.UiUtils;
import unnamed.ThemeAware;

public class ReportTitleView extends FbLinearLayout implements ThemeAware {

    @ViewId(R.id.report_head_time_label)
    private TextView timeLabelView;

    @ViewId(R.id.report_head_title_label)
    private TextView titleLabelView;

    public ReportTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ReportTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportTitleView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(2130969464, this);
        setOrientation(VERTICAL);
        // Sets 10 dp of horizontal padding only; top and bottom padding are set to 0.
        int horPadding = UiUtils.dpToPx(10);
        setPadding(horPadding, 0, horPadding, 0);
        Injector.inject(this, this);
        // Fixed Chinese captions for the submission time and practice type rows; the injection
        // above must run first so these fields are set.
        timeLabelView.setText("交卷时间：");
        titleLabelView.setText("练习类型：");
    }

    public void setReport(ExerciseReport report) {
        getTitleValueView().setText(report.getName());
        // The created time is shown through DateFormatUtils' dot-separated date-time format.
        getTimeValueView().setText(DateFormatUtils.formatDotDateTime(report.getCreatedTime()));
    }

    /**
     * Lets callers set text that is already formatted, bypassing both the report and the date
     * formatting.
     */
    public void setTitleAndTime(String title, String time) {
        getTitleValueView().setText(title);
        getTimeValueView().setText(time);
    }

    public TextView getTitleValueView() {
        return textView(R.id.report_head_title_value);
    }

    public TextView getTimeValueView() {
        return textView(R.id.report_head_time_value);
    }

    public TextView getTitleLabelView() {
        return titleLabelView;
    }

    public TextView getTimeLabelView() {
        return timeLabelView;
    }

    @Override
    public void applyTheme() {
        // All four texts get the same gray color, and the whole view gets a secondary background.
        ThemePlugin themePlugin = ThemePlugin.getInstance();
        themePlugin.applyTextColor(timeLabelView, R.color.text_gray);
        themePlugin.applyTextColor(titleLabelView, R.color.text_gray);
        themePlugin.applyTextColorById(this, R.id.report_head_time_value, R.color.text_gray);
        themePlugin.applyTextColorById(this, R.id.report_head_title_value, R.color.text_gray);
        themePlugin.applySecondaryBackground(this, 2131689594);
    }
}
