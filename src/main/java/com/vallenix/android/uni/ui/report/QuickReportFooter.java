/*
 * Footer of a quick exercise report. It hands the report's key points to a CapacityPanel and hides
 * the divider when there are none. applyTheme recolors the divider and the capacity label after
 * the base theming.
 */
package com.vallenix.android.uni.ui.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.data.question.report.ExerciseReport;
import com.live.puzzle.R;

import unnamed.UiUtils;
import unnamed.CollectionUtil;

/**
 * @see ExerciseReport#getKeypoints()
 * 知识树
 */

public class QuickReportFooter extends FbLinearLayout {
    @ViewId(R.id.capacity_label)
    private TextView capacityLabel;
    @ViewId(R.id.capacity_panel)
    private CapacityPanel capacityPanel;
    @ViewId(R.id.divider)
    private View treeDivider;

    public QuickReportFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public QuickReportFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickReportFooter(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        setOrientation(VERTICAL);
        inflater.inflate(2130969460, this);
        Injector.inject(this, this);
    }

    public void bindReport(ExerciseReport report) {
        // Only the divider depends on this check; the panel below receives the key points even
        // when the list is empty.
        if (CollectionUtil.isEmpty(report.getKeypoints())) {
            UiUtils.hideView(treeDivider);
        }
        capacityPanel.setReports(report.getKeypoints());
    }

    @Override
    public void applyTheme() {
        // Base theming runs first, so the two specific colors below are applied after it.
        super.applyTheme();
        getThemePlugin().applyBackground(treeDivider, 2131689596);
        getThemePlugin().applyTextColor(capacityLabel, 2131690282);
    }
}
