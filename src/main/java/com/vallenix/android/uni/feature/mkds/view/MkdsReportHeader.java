/*
 * Header of a mock-exam report: total score, an optional score-distribution trend, a
 * position-specific ranking panel and a one-line summary of answer counts and time used. setReport
 * stores the report and refreshes the trend, while bindScores, bindPosition and bindExamStatus are
 * separate calls the owner makes with its own data. applyTheme rebuilds the exam-status text from
 * the stored report, if any, and then recolours text and backgrounds by view id. init inflates the
 * layout and then injects the annotated views, so the fields can only be used after it has run.
 */
package com.vallenix.android.uni.feature.mkds.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.uni.data.protal.SimpleUserReport;
import com.vallenix.android.uni.data.question.report.AnswerReport;
import com.vallenix.android.uni.data.question.report.ExerciseReport;
import com.vallenix.android.uni.feature.mkds.data.JamEnrollPositionMeta;
import com.vallenix.android.uni.feature.mkds.data.JamPositionReport;
import com.vallenix.android.uni.ui.report.ReportDistView;
import com.vallenix.android.uni.ui.report.ReportHeader;
import com.vallenix.android.uni.ui.report.ReportImageAxis;
import com.vallenix.android.uni.ui.report.ReportScoreView;
import com.live.puzzle.R;

import unnamed.SpanUtils2;
import unnamed.ThemeAware;
import unnamed.AnswerFormatter;
import unnamed.DateTimeUtil;
import unnamed.ViewUtil;

public class MkdsReportHeader extends ReportHeader implements ThemeAware {
    
    @ViewId(R.id.report_header_trend_bg)
    ReportImageAxis trendBgView;
    @ViewId(R.id.report_header_trend)
    ReportDistView trendView;
    @ViewId(R.id.report_header_trend_area)
    ViewGroup reportHeaderTrendArea;
    @ViewId(R.id.report_header_score)
    protected ReportScoreView scoreView;
    @ViewId(R.id.exam_status_tip)
    TextView examStatusTipView;
    @ViewId(R.id.exam_status)
    TextView examStatusView;
    
    protected ExerciseReport report;

    public MkdsReportHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MkdsReportHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MkdsReportHeader(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);

        setOrientation(VERTICAL);
        inflater.inflate(2130969443, this);
        Injector.inject(this, this);
    }

    @Override
    public void setReport(ExerciseReport report) {
        this.report = report;
        updateTrend(report);
    }

    /**
     * The trend area shows only when the report's sigma is at least 5. For example, 4.9 hides it
     * and 5.0 shows it. The chart takes a SimpleUserReport built from the user's score and the
     * exam-wide average, highest score and sigma, with the full mark as the axis maximum.
     */
    protected void updateTrend(ExerciseReport report) {
        double sigma = report.getJamStat().getSigma();
        if (sigma < 5) {
            reportHeaderTrendArea.setVisibility(View.GONE);
        } else {
            reportHeaderTrendArea.setVisibility(View.VISIBLE);
            SimpleUserReport userReport = new SimpleUserReport();
            userReport.setFullMark(report.getFullMark());
            userReport.setForecastScore(report.getScore());
            userReport.setAvgForecastScore(report.getJamStat().getAvgScore());
            userReport.setMaxForecastScore(report.getJamStat().getHighestScore());
            userReport.setSigma(sigma);
            trendBgView.setMaxValue(report.getFullMark());
            trendView.setReport(userReport, true);
        }
    }
    
    /**
     * When showDetail is true, the detail cells show rank, highest and average. Otherwise the
     * detail container is hidden and the divider between brief and detail is shown instead.
     */
    public void bindScores(ExerciseReport report, boolean showDetail, View.OnClickListener moreInfoClickListener){
        
        scoreView.getBriefValueView().setText(ViewUtil.formatDouble(report.getScore()));
        if(showDetail){
            scoreView.getDetailLeftView().setContent(ViewUtil.formatDouble(report.getScoreRank()));
            scoreView.getDetailMiddleView().setContent(ViewUtil.formatDouble(report.getJamStat().getHighestScore()));
            scoreView.getDetailRightView().setContent(ViewUtil.formatDouble(report.getJamStat().getAvgScore()));
        }else {
            scoreView.getScoreDetailContainer().setVisibility(View.GONE);
            scoreView.getScoreBriefDetailDivider().setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Position mode is used only when the report and its position VO exist and enrollMode is
     * non-zero; any other case switches it off. Meta names are joined with " - ". For metas A and
     * B the loop gives " - A - B", which the prefix strip turns into "A - B". Mode 2 puts the
     * position id on its own line above the name, modes 1 and 3 show only the name, and any other
     * non-zero mode leaves the label text as it was.
     */
    public void bindPosition(JamPositionReport positionReport, final HelpClickListener listener){
        if (positionReport != null && positionReport.getJamEnrollPositionVO() != null && positionReport.getEnrollMode() != 0){
            String positionName = "";
            for(JamEnrollPositionMeta meta : positionReport.getJamEnrollPositionVO().getMetas()){
                positionName += " - " + meta.getPositionName();
            }
            
            if(positionName.startsWith(" - ")){
                positionName = positionName.substring(" - ".length());
            }
            
            if (positionReport.getEnrollMode() == 2){
                scoreView.getPositionScoreLabelView().setText(positionReport.getPositionId() + "\n" + positionName + "的模考情况");
            }else if(positionReport.getEnrollMode() == 1 || positionReport.getEnrollMode() == 3){
                scoreView.getPositionScoreLabelView().setText(positionName + "的模考情况");
            }

            scoreView.setPositionMode(true);
            
            // Rank shown as "rank/total", for example 3 of 120 gives "3/120".
            scoreView.getPositionScoreRankView().setContent(positionReport.getRank() + "/" + positionReport.getTotal());
            scoreView.getPositionScoreMaxView().setContent(ViewUtil.formatDouble(positionReport.getHighestScore()));
            
            // 进面分数线
            if(positionReport.getInterviewScore() <= 0){
                // An interview score of zero or less counts as absent, so the cell shows the
                // position's average score with no help icon. Otherwise it shows that score and
                // the help icon calls the given listener.
                scoreView.getPositionScoreMoreInfoView().setLabel("平均分");
                scoreView.getPositionScoreMoreInfoView().setHelpVisible(false);
                scoreView.getPositionScoreMoreInfoView().setContent(ViewUtil.formatDouble(positionReport.getAvgScore()));
            }else {
                scoreView.getPositionScoreMoreInfoView().setLabel("去年进面分数线");
                scoreView.getPositionScoreMoreInfoView().setHelpVisible(true);
                scoreView.getPositionScoreMoreInfoView().getHelpIcon().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onHelpClick();
                    }
                });
                scoreView.getPositionScoreMoreInfoView().setContent(ViewUtil.formatDouble(positionReport.getInterviewScore()));
            }

        } else {
            scoreView.setPositionMode(false);
        }
    }
    
    /**
     * A null report hides both status views. Each answer counts toward at most one bucket, chosen
     * by the first AnswerFormatter check that matches. Statuses matching none are counted only in
     * the total.
     */
    public void bindExamStatus(ExerciseReport er) {
        if (er == null) {
            examStatusTipView.setVisibility(GONE);
            examStatusView.setVisibility(GONE);
            return;
        }
        
        int errorCount = 0;
        int unsureCount = 0;
        int invalidCount = 0;
        int correctCount = 0;
                    
        if (er.getAnswers() != null) {
            for (AnswerReport report : er.getAnswers()) {
                if (AnswerFormatter.isCode11(report.getStatus())) {
                    errorCount++;
                } else if (AnswerFormatter.isCode10(report.getStatus())) {
                    unsureCount++;
                } else if (AnswerFormatter.isCodeMinusOne(report.getStatus())
                           || AnswerFormatter.isCodeZero(report.getStatus())) {
                    invalidCount++;
                } else if (AnswerFormatter.isCode1(report.getStatus())) {
                    correctCount++;
                }
            }
        }
        final int totalCount = er.getAnswers() != null ? er.getAnswers().length : 0;
        final String countsText = getContext().getString(2131427940,
                                                                        totalCount, correctCount, invalidCount);
        // The unsure and error parts are added only when their counts are non-zero, so zero counts
        // leave no text behind.
        final String withUnsureText = unsureCount == 0 ? countsText
                : countsText + getContext().getString(2131427942, unsureCount);
        final String withErrorText = errorCount == 0 ? withUnsureText
                : withUnsureText + getContext().getString(2131427941, errorCount);
        
        // 高亮正确题数所在的区间
        final int spanOffset = 5;
        // The highlight starts 5 characters in, plus as many characters as the total has digits,
        // and spans the digits of the correct count. For total 120 and correct 87, it covers
        // characters 8 to 10.
        final int spanStart = spanOffset + String.valueOf(totalCount).length();
        final int spanEnd = spanStart + String.valueOf(correctCount).length();

        final String fullText = withErrorText + getContext().getString(2131427943,
                                                DateTimeUtil.formatDurationShort(er.getElapsedTime()));
        CharSequence chars = SpanUtils2.applyAppearance(getContext(), fullText, 2131493307,
                                        spanStart, spanEnd);
        examStatusView.setText(chars);
    }

    /**
     * The exam-status text is rebuilt first, so its highlighted span is made again under the
     * current theme. Nothing is rebuilt when no report has been set.
     */
    @Override
    public void applyTheme() {
        super.applyTheme();
        if(report != null){
            bindExamStatus(report);
        }
        
        getThemePlugin().applyTextColorById(this, 2131821998, 2131690193);
        getThemePlugin().applyTextColorById(this, R.id.exam_status_tip, 2131690193);
        getThemePlugin().applyTextColorById(this, R.id.exam_status, 2131690280);
        
        getThemePlugin().applyBackground(this, 2131689593);
        getThemePlugin().applyBackgroundById(this, R.id.divider, 2131689596);
        getThemePlugin().applyBackgroundById(this, R.id.report_header_trend_area, 2131689604);
    }
    
    /**
     * Help dialog for the interview-line cell, with a fixed title and message. The negative-button
     * label comes from getNoButtonLabel, which returns null here and can be overridden by
     * subclasses.
     */
    public static class InterviewLineHelpDialog extends FbAlertDialogFragment {

        @Override
        protected CharSequence getMessage() {
            return getInterviewLineMessage();
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return getNoButtonLabel();
        }

        protected String getNoButtonLabel() {
            return null;
        }

        @Override
        protected String getTitle() {
            return "去年进面分数线";
        }
        
        protected String getInterviewLineMessage() {
            return "去年进入该岗位的最低笔试分数线(行测+申论)";
        }
    }
    
    /**
     * Implemented by the owner and called when the help icon next to the interview score line is
     * tapped.
     */
    public interface HelpClickListener{
        void onHelpClick();
    }
}
