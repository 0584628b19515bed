/*
 * Shows the score summary of an essay report. setReport sets a header that differs between exam
 * and correction mode and passes the score and full mark to the ring chart. It fills in the
 * highest and average scores, then builds a line with the question count, the unanswered count and
 * the time used. Exam mode also takes the highest and average scores from the jam statistics when
 * they exist, and appends the preset time.
 */
package com.vallenix.android.essay.feature.smartcheck.ui.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.essay.feature.smartcheck.data.ExerciseReport;

import java.text.DecimalFormat;

import unnamed.DateTimeUtils;
import unnamed.R;

public class EssayReportScoreView extends FbLinearLayout  {

    @BindView(R.id.desc_title_view)
    TextView descTitleView;
    @BindView(R.id.score_chart_view)
    EssayReportScoreChartView scoreChartView;
    @BindView(R.id.highest_score_view)
    TextView highestScoreView;
    @BindView(R.id.average_score_view)
    TextView averageScoreView;
    @BindView(R.id.exercise_desc_view)
    TextView exerciseDescView;

    public EssayReportScoreView(Context context) {
        super(context);
    }

    public EssayReportScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EssayReportScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.essay_report_score_view, this);
        ButterKnife.bind(this);
    }

    /**
     * isExam chooses the header text and the source of the statistics, and decides whether the
     * preset time is added.
     */
    public void setReport(final ExerciseReport report, boolean isExam) {
        if (isExam) {
            descTitleView.setText("考试情况");
        } else {
            descTitleView.setText("批改情况");
        }

        // 得分率
        scoreChartView.setData(report.getScore(), report.getFullMark());

        // 最高分和平均分
        double maxScore = report.getPaperHighestScore();
        double avgScore = report.getPaperAverageScore();
        // Only exam mode with non-null jam statistics replaces the paper-wide highest and average.
        // An exam without statistics keeps the paper values.
        if (isExam && report.getJamStat() != null) {
            maxScore = report.getJamStat().getHighestScore();
            avgScore = report.getJamStat().getAvgScore();
        }
        // One fraction digit at most: 78.26 shows "78.3" and 80.0 shows "80".
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        highestScoreView.setText(decimalFormat.format(maxScore));
        averageScoreView.setText(decimalFormat.format(avgScore));

        updateExerciseDesc(report, isExam);
    }

    private void updateExerciseDesc(final ExerciseReport report, boolean isExam) {
        int totalCount = 0;
        // Report type 1 counts diagnoses and type 2 counts analyses. Any other type, or a null
        // array, leaves the total at 0.
        switch (report.getReportType()) {
            case 1: {
                totalCount = report.getDiagnoses() == null ? 0 : report.getDiagnoses().length;
                break;
            }
            case 2: {
                totalCount = report.getAnalyses() == null ? 0 : report.getAnalyses().length;
            }
        }
        // Despite its name, answerCount holds the unanswered count, total minus answered. With 5
        // questions and 3 answered it is 2, and with a total of 0 it is 0 whatever getAnswerCount
        // returns.
        int answerCount = totalCount == 0 ? 0 : totalCount - report.getAnswerCount();
        String descStr = String.format("共%d道", totalCount);
        descStr += String.format("，未答%d道", answerCount);
        descStr += String.format("，用时%s", DateTimeUtils.formatDuration(report.getElapsedTime()));

        // 如果是考试，追加上规定时间
        if (isExam) {
            // The preset time is cast to long before formatting, so any fraction is dropped.
            descStr += String.format("，规定时间%s", DateTimeUtils.formatDuration((long) report.getPresetTime()));
        }

        exerciseDescView.setText(descStr);
    }
}
