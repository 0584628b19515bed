/*
 * Report header for a jam: it inflates its layout, finds the trend, score and exam-status views,
 * and renders a status line from an ExerciseReport. setReport keeps the report so applyTheme can
 * render the line again, including its styled elapsed-time span. The highlight offsets are counted
 * from fixed prefix lengths, so they depend on the wording of the two status string resources.
 */
package com.vallenix.android.essay.feature.jam.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.essay.feature.smartcheck.data.ExerciseReport;
import com.vallenix.android.essay.feature.smartcheck.ui.ReportDistView;
import com.vallenix.android.essay.feature.smartcheck.ui.ReportImageAxis;
import com.vallenix.android.essay.ui.report.ReportHeader;

import unnamed.DateTimeUtils;
import unnamed.R;
import unnamed.SpanUtils2;

public class JamReportHeader extends ReportHeader {

    ReportDistView trendView;
    ViewGroup trendArea;
    ReportImageAxis trendBgAxis;
    ReportScoreView scoreView;
    TextView examStatusView;

    private ExerciseReport report;

    public JamReportHeader(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);

    }

    public JamReportHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JamReportHeader(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        setOrientation(VERTICAL);
        inflater.inflate(R.layout.view_jam_report_header, this);
        trendArea = (ViewGroup) findViewById(R.id.report_header_trend_area);
        scoreView = (ReportScoreView) findViewById(R.id.report_header_score);
        trendView = (ReportDistView) findViewById(R.id.report_header_trend);
        trendBgAxis = (ReportImageAxis) findViewById(R.id.report_header_trend_bg);
        examStatusView = (TextView) findViewById(R.id.report_header_exam_status);
    }

    public void setReport(ExerciseReport report) {
        this.report = report;
        renderExamStatus(report);
    }

    private void renderExamStatus(ExerciseReport report) {
        int totalAnswerCount = 0;
        // The question count comes from diagnoses for report type 1 and from analyses for type 2;
        // a missing array or any other type gives 0.
        switch (report.getReportType()) {
            case 1:
                totalAnswerCount = report.getDiagnoses() != null ? report.getDiagnoses().length : 0;
                break;
            case 2:
                totalAnswerCount = report.getAnalyses() != null ? report.getAnalyses().length : 0;
                break;
        }

        // With a total of 0 the unanswered count stays 0 instead of subtracting the answered
        // count; for example, 4 questions with 3 answered give 1.
        int noAnswerCount = totalAnswerCount == 0 ? 0 : totalAnswerCount - report.getAnswerCount();

        String status = getContext().getString(R.string.desc_exam_status, totalAnswerCount) +
                getContext().getString(R.string.desc_exam_status_no_answer, noAnswerCount);
        String timeUsed = DateTimeUtils.formatDuration(report.getElapsedTime());
        status += String.format("，用时%s/规定时间：%s", timeUsed, DateTimeUtils.formatDuration((long) report.getPresetTime()));

        // Offsets assume 5 characters before the total count and 4 more between its end and the
        // unanswered count. Example: a total of 12 with 1 unanswered puts the total at 5–7 and the
        // unanswered count at 11–12, and the highlight starts at 12 for the length of timeUsed.
        int answerCountStart = 5;
        int answerCountEnd = answerCountStart + String.valueOf(totalAnswerCount).length();

        int noAnswerCountStart = answerCountEnd + 4;
        int noAnswerCountEnd = noAnswerCountStart + String.valueOf(noAnswerCount).length();

        // 高亮用时部分
        int timeStart = noAnswerCountEnd;
        int timeEnd = timeStart + timeUsed.length();

        CharSequence s = SpanUtils2.applyAppearance(getContext(), status,
                R.style.Text_UserReport_SectionDesc_ElapsedTime,
                timeStart, timeEnd
        );
        examStatusView.setText(s);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Renders the status line again before recolouring, so the highlighted span is rebuilt on
        // a theme change; before setReport the report is null and this step is skipped.
        if (report != null) {
            renderExamStatus(report);
        }

        getThemePlugin().applyTextColorById(this,
                R.id.report_header_trend_tip, R.attr.text_header_tip);

        getThemePlugin().applyTextColorById(this,
                R.id.report_header_exam_status_tip, R.attr.text_header_tip);

        getThemePlugin().applyTextColorById(this,
                R.id.report_header_exam_status, R.attr.text_report_section_desc);


        getThemePlugin().applyBackground(this, R.attr.bg_report);
        getThemePlugin().applyBackgroundById(this,
                R.id.divider, R.attr.bg_report_divider);
        getThemePlugin().applyBackgroundById(this, R.id.report_header_trend_area, R.attr.bg_report_graph_trend);
    }

    /**
     * getMessage and getNegativeButtonLabel read getHelpMessage and getNegativeLabel, so a
     * subclass can change the message or supply a negative label by overriding those two. By
     * default the negative label is null.
     */
    public static class InterviewLineHelpDialog extends FbAlertDialogFragment {

        @Override
        protected String getTitle() {
            return "去年进面分数线";
        }

        protected String getHelpMessage() {
            return "去年进入该岗位的最低笔试分数线(行测+申论)";
        }

        protected String getNegativeLabel() {
            return null;
        }

        @Override
        protected CharSequence getMessage() {
            return getHelpMessage();
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return getNegativeLabel();
        }
    }
}
