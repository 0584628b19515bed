/*
 * Report footer holding a divider and a capacity panel. init inflates the footer layout into this
 * vertical container, adds 15dp of top padding and caches both views. bindReport gives the
 * report's keypoints to the panel and hides the divider if the panel is not visible afterwards.
 * applyTheme colours the divider and the footer background.
 */
package com.vallenix.android.essay.feature.smartcheck.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.essay.feature.smartcheck.data.ExerciseReport;

import unnamed.R;
import unnamed.ThemeAware;
import unnamed.UiUtils;

public class ReportFooter extends FbLinearLayout implements ThemeAware {

    private View divider;
    private CapacityPanel capacityPanel;

    public ReportFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ReportFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportFooter(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        setOrientation(VERTICAL);
        inflater.inflate(R.layout.essay_view_paper_report_footer, this);
        setPadding(0, UiUtils.dpToPx(15), 0, 0);
        divider = findViewById(R.id.divider);
        capacityPanel = (CapacityPanel) findViewById(R.id.capacity_panel);
    }

    public void bindReport(ExerciseReport report) {
        // Needs a non-null report, because it is read directly.
        capacityPanel.setReports(report.getKeypoints());
        // Reads the panel's visibility after setReports has set it. This class never shows the
        // divider again, so once hidden it stays hidden on later binds.
        if (capacityPanel.getVisibility() != View.VISIBLE) {
            divider.setVisibility(View.GONE);
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applySecondaryBackgroundById(this, R.id.divider, R.color.bg_report_divider);
        getThemePlugin().applySecondaryBackground(this, R.color.bg_report);
    }

}
