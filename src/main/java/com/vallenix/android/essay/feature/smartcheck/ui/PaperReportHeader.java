/*
 * Header of an exercise report. init inflates the header layout into this vertical container and
 * caches the score, statistic, trend and status views. setReport keeps the report and builds the
 * exam status line from it. applyTheme rebuilds that line from the stored report, then sets the
 * themed text colours and backgrounds on both the cached views and views looked up by id. Of the
 * cached views, only the status line gets content here; the score, statistic and trend views are
 * not filled in this class.
 */
package com.vallenix.android.essay.feature.smartcheck.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.essay.feature.smartcheck.data.ExerciseReport;
import com.vallenix.android.essay.ui.report.ReportHeader;

import unnamed.DateTimeUtils;
import unnamed.R;
import unnamed.SpanUtils2;
import unnamed.ThemeAware;

public class PaperReportHeader extends ReportHeader implements ThemeAware {

    private TextView scoreView;
    private ExerciseReportStatItemView avgScoreItem;
    private ExerciseReportStatItemView beatItem;
    private ExerciseReportStatItemView highestScoreItem;

    private ViewGroup trendArea;
    private TextView trendTip;
    private ReportDistView trendChart;
    private ReportImageAxis trendAxis;

    private TextView examStatusDesc;
    private ViewGroup statContainer;

    /**
     * Kept so applyTheme can rebuild the styled status line later.
     */
    private ExerciseReport report;

    public PaperReportHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PaperReportHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaperReportHeader(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);

        setOrientation(VERTICAL);
        // The two-argument inflate attaches the layout to this view as its root.
        inflater.inflate(R.layout.essay_view_paper_report_header, this);

        scoreView = (TextView) findViewById(R.id.text_score);
        avgScoreItem = (ExerciseReportStatItemView) findViewById(R.id.stat_item_avg_score);
        beatItem = (ExerciseReportStatItemView) findViewById(R.id.stat_item_beat);
        highestScoreItem = (ExerciseReportStatItemView) findViewById(R.id.stat_item_highest_score);
        trendArea = (ViewGroup) findViewById(R.id.report_header_trend_area);
        trendTip = (TextView) findViewById(R.id.report_header_trend_tip);
        trendChart = (ReportDistView) findViewById(R.id.report_header_trend);
        trendAxis = (ReportImageAxis) findViewById(R.id.report_header_trend_bg);
        examStatusDesc = (TextView) findViewById(R.id.text_exam_status_desc);
        statContainer = (ViewGroup) findViewById(R.id.container_stat);

    }

    public void setReport(ExerciseReport report) {
        this.report = report;
        // Needs a non-null report, because bindReport reads it directly.
        bindReport(report);
    }

    private void bindReport(ExerciseReport data) {
        int totalCount = 0;
        // Report type 1 counts diagnoses and type 2 counts analyses. Any other type, or a missing
        // array, leaves the total at 0.
        switch (data.getReportType()) {
            case 1:
                totalCount = data.getDiagnoses() != null ? data.getDiagnoses().length : 0;
                break;
            case 2:
                totalCount = data.getAnalyses() != null ? data.getAnalyses().length : 0;
                break;
        }
        // Unanswered is total minus answered, forced to 0 when there are no questions. For
        // example, 10 questions with 7 answered gives 3, but 0 questions with 5 answered gives 0
        // instead of -5.
        int unansweredCount = totalCount == 0 ? 0 : totalCount - data.getAnswerCount();
        // For a total of 10 with 3 unanswered, the text reads 共10道，未答3道，用时<elapsed>/规定时间：<preset>.
        String text = String.format("共%d道", totalCount);
        text += String.format("，未答%d道", unansweredCount);
        String elapsedTime = DateTimeUtils.formatDuration(data.getElapsedTime());
        String timeDuration = DateTimeUtils.formatDuration(data.getPresetTime());
        text += String.format("，用时%s/规定时间：%s", elapsedTime, timeDuration);

        // the styled span covers the elapsed time; 5 + 4 are the fixed characters before it
        final int totalIndex = String.valueOf(totalCount).length() + 5 + 4;
        // This is the start of the elapsed time in the text: the digits of both counts plus the
        // nine fixed characters 共, 道, ，未答, 道 and ，用时. For 10 and 3 this is 2 + 9 + 1 = 12, which
        // is exactly where <elapsed> begins.
        final int unansweredIndex = String.valueOf(unansweredCount).length() + totalIndex;
        // The end index is the start plus the length of the elapsed text, so the style covers only
        // the elapsed time.
        final int timeElapsedIndexStart = elapsedTime.length() + unansweredIndex;
        examStatusDesc.setText(SpanUtils2.applyAppearance(getContext(), text, R.style.Text_UserReport_SectionDesc_ElapsedTime,
                unansweredIndex, timeElapsedIndexStart));
    }

    @Override
    public void applyTheme() {
        // Rebinding regenerates the styled status line before the colours below are applied.
        if (report != null) {
            bindReport(report);
        }
        getThemePlugin().applyTextColor(scoreView, R.color.text_report_forecast_score);
        getThemePlugin().applyTextColor(examStatusDesc, R.color.text_report_section_desc);

        // These views are looked up by id because the header does not keep fields for them.
        getThemePlugin().applyTextColorById(this, R.id.text_exam_status_title, R.color.text_report_section_title);
        getThemePlugin().applyTextColorById(this, R.id.practice_score_label, R.color.text_report_forecast_total_score);
        getThemePlugin().applyTextColorById(this, R.id.text_score_unit, R.color.text_report_forecast_score);
        getThemePlugin().applySecondaryBackground(this, R.color.bg_report);
        getThemePlugin().applySecondaryBackgroundById(this, R.id.header_report_divider, R.color.bg_report_divider);

        getThemePlugin().applySecondaryBackgroundById(this, R.id.report_stat_divider, R.color.bg_report_divider);
        getThemePlugin().applySecondaryBackgroundById(this, R.id.trend_title_divider, R.color.bg_report_divider);
        getThemePlugin().applySecondaryBackgroundById(this, R.id.container_report, R.color.bg_report);
        getThemePlugin().applySecondaryBackgroundById(this, R.id.container_stat, R.color.bg_exercise_report_stat);
        getThemePlugin().applySecondaryBackgroundById(this, R.id.divider_avg_score, R.color.bg_divider_exercise_report_stat_with);
        getThemePlugin().applySecondaryBackgroundById(this, R.id.divider_beat, R.color.bg_divider_exercise_report_stat_with);
        getThemePlugin().applySecondaryBackgroundById(this, R.id.report_header_trend_area, R.color.bg_report_graph_trend);
    }
}
