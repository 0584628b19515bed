/*
 * Report title block with two gray labels, submission time and practice type, whose colors are
 * applied by applyTheme.
 */
package com.vallenix.android.essay.ui.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.theme.ThemePlugin;

import unnamed.R;
import unnamed.ThemeAware;
import unnamed.UiUtils;

public class ReportTitleView extends FbLinearLayout implements ThemeAware {

    private TextView timeLabel;
    private TextView titleLabel;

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
        // The two-argument inflate attaches the layout to this view. The content is stacked
        // vertically with 10dp horizontal padding and no vertical padding.
        inflater.inflate(R.layout.view_report_title, this);
        this.setOrientation(VERTICAL);
        int padding = UiUtils.dpToPx(10);
        setPadding(padding, 0, padding, 0);

        timeLabel = (TextView) findViewById(R.id.label_time);
        titleLabel = (TextView) findViewById(R.id.label_title);

        // Only the label prefixes, "submission time:" and "practice type:", are set here.
        timeLabel.setText("交卷时间：");
        titleLabel.setText("练习类型：");
    }

    @Override
    public void applyTheme() {
        // Both labels and the text_time and text_title views found by id get the gray text color.
        // The whole view gets the report answer-card color as its secondary background.
        ThemePlugin plugin = ThemePlugin.getInstance();
        plugin.applyTextColor(timeLabel, R.color.text_gray);
        plugin.applyTextColor(titleLabel, R.color.text_gray);
        plugin.applyTextColorById(this, R.id.text_time, R.color.text_gray);
        plugin.applyTextColorById(this, R.id.text_title, R.color.text_gray);
        plugin.applySecondaryBackground(this, R.color.bg_report_answer_card);
    }
}
