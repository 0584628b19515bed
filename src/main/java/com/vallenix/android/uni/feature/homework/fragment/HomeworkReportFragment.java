/*
 * Reuses the quick exercise report screen for a homework and adds class statistics to its header
 * by passing the stored HomeworkReport, together with the exercise report, to
 * QuickReportHeader.bindDiagram.
 */
package com.vallenix.android.uni.feature.homework.fragment;

import android.view.View;

import com.vallenix.android.uni.data.question.report.ExerciseReport;
import com.vallenix.android.uni.feature.homework.data.HomeworkReport;
import com.vallenix.android.uni.fragment.ExerciseReportQuickFragment;
import com.vallenix.android.uni.ui.report.QuickReportHeader;

public class HomeworkReportFragment extends ExerciseReportQuickFragment {

    private HomeworkReport homeworkReport;

    /**
     * If the header is built before this is called, bindDiagram receives null.
     */
    public void setHomeworkReport(HomeworkReport homeworkReport) {
        this.homeworkReport = homeworkReport;
    }

    @Override
    protected View createHeaderView(ExerciseReport report) {
        QuickReportHeader headerView = (QuickReportHeader) super.createHeaderView(report);
        headerView.bindDiagram(report, homeworkReport);
        return headerView;
    }
}
