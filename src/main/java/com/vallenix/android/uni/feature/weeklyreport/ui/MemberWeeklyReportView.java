/*
 * Fills a weekly report card from this week's WeeklyReportItem and, when given, last week's.
 * bindReportData passes the score to the circle chart and writes rank, answer count, correct rate
 * and average speed into their text views. When last week is present, it also shows each change
 * with an arrow and a text color through setChangeIcon and setChangeColor. The views are looked up
 * by ButterKnife.bind inside init, so bindReportData only works on a fully constructed view.
 * Without last week's item, every change text reads zero and the icons and change colors keep
 * whatever they already showed.
 */
package com.vallenix.android.uni.feature.weeklyreport.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import com.vallenix.android.uni.R;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.feature.weeklyreport.data.WeeklyReportItem;
import com.vallenix.android.uni.feature.weeklyreport.ui.chart.CircleScoreChartView;

import java.text.DecimalFormat;

public class MemberWeeklyReportView extends FbLinearLayout {
    /**
     * Each metric has up to three bound views: the value text, the change text and the change
     * arrow; all are filled by ButterKnife.bind in init from the inflated layout.
     */
    @BindView(R.id.circle_score_chart_view)
    CircleScoreChartView circleScoreChartView;
    @BindView(R.id.province_rank_change_view)
    TextView provinceRankChangeView;
    @BindView(R.id.province_rank_icon_view)
    ImageView provinceRankIconView;
    @BindView(R.id.province_rank_text_view)
    TextView provinceRankTextView;
    @BindView(R.id.answer_count_change_view)
    TextView answerCountChangeView;
    @BindView(R.id.answer_count_change_icon_view)
    ImageView answerCountChangeIconView;
    @BindView(R.id.answer_count_text_view)
    TextView answerCountTextView;
    @BindView(R.id.correct_rate_change_view)
    TextView correctRateChangeView;
    @BindView(R.id.correct_rate_change_icon_view)
    ImageView correctRateChangeIconView;
    @BindView(R.id.correct_rate_text_view)
    TextView correctRateTextView;
    @BindView(R.id.answer_speed_change_view)
    TextView answerSpeedChangeView;
    @BindView(R.id.answer_speed_change_icon_view)
    ImageView answerSpeedChangeIconView;
    @BindView(R.id.answer_speed_text_view)
    TextView answerSpeedTextView;

    public MemberWeeklyReportView(Context context) {
        super(context);
    }

    public MemberWeeklyReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MemberWeeklyReportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, @Nullable AttributeSet attrs) {
        super.init(context, inflater, attrs);
        // The layout is attached to this view (attachToRoot true) before binding, because binding
        // searches this view's children for the ids and would not find them earlier.
        inflater.inflate(2130969514, this, true);
        ButterKnife.bind(this);
    }

    /**
     * 星级战报数据组装
     *
     * @param weekly 本周战报
     * @param last   上周战报
     */
    public void bindReportData(WeeklyReportItem weekly, @Nullable WeeklyReportItem last) {
        // 预测分相关
        double scoreChange = 0;
        // With no last week scoreChange stays 0, which the chart draws as "+0" with its rising
        // arrow because it treats zero as non-negative.
        if (last != null) {
            scoreChange = weekly.getScore() - last.getScore();
        }
        // The maximum is fixed at 100: setData clamps a score of 105 to 100 and ignores a negative
        // score, keeping the chart's previous values.
        circleScoreChartView.setData(weekly.getScore(), 100, scoreChange);

        // 全省排名相关
        provinceRankTextView.setText(String.valueOf(weekly.getRankIndex()));

        //本周答题数
        answerCountTextView.setText(String.valueOf(weekly.getAnswerCount()));

        // 本周正确率
        double correctRate = weekly.getAnswerCount() != 0 ? weekly.getCorrectCount() * 100d / weekly.getAnswerCount() : 0;
        // The rate is the percent of answered questions that were correct, 0 when nothing was
        // answered; for example 37 of 40 gives 92.5, and a correct count above the answer count is
        // capped at 100.
        if (correctRate > 100) {
            correctRate = 100;
        }
        // "#.#" keeps at most one decimal and drops a trailing zero: 92.5 shows "92.5", 80.0 shows
        // "80", 66.666 shows "66.7".
        correctRateTextView.setText(formatValue(correctRate));

        // 本周答题速度
        double speed = weekly.getAvgSpeed();
        answerSpeedTextView.setText(formatValue(speed));

        // Only the texts are reset here; the arrow icons and text colors are not touched, so they
        // keep their layout values or those from an earlier bind.
        if (last == null) {
            provinceRankChangeView.setText("0");
            answerCountChangeView.setText("+0");
            correctRateChangeView.setText("+0%");
            answerSpeedChangeView.setText("0");
        } else {
            // 全省排名差距，若为负数表示排名提升，若为正数则排名下降
            if (weekly.getQuizId() != last.getQuizId()) {
                // Ranks are compared only within the same quiz id; across different quizzes the
                // change reads "0" and the icon and color are left alone.
                provinceRankChangeView.setText("0");
            } else {
                // A lower rank index is better, so diff <= 0 counts as a rise: rank 12 last week
                // and 8 now gives -4, the rising icon and color, and the text "4".
                int diff = weekly.getRankIndex() - last.getRankIndex();
                setChangeIcon(provinceRankIconView, diff <= 0);
                setChangeColor(provinceRankChangeView, diff <= 0);
                provinceRankChangeView.setText(String.valueOf(Math.abs(diff)));
            }

            // 本周答题数差距
            int countDiff = weekly.getAnswerCount() - last.getAnswerCount();
            // A count that did not drop gets an explicit plus, while a drop already carries its
            // minus: 45 last week and 30 now shows "-15".
            setChangeIcon(answerCountChangeIconView, countDiff >= 0);
            setChangeColor(answerCountChangeView, countDiff >= 0);
            if (countDiff >= 0) {
                answerCountChangeView.setText("+" + String.valueOf(countDiff));
            } else {
                answerCountChangeView.setText(String.valueOf(countDiff));
            }

            // 本周正确率差距
            double lastCorrectRate = last.getAnswerCount() != 0 ? last.getCorrectCount() * 100d / last.getAnswerCount() : 0;
            // Last week's rate is derived the same way, with the same zero guard and cap, so the
            // two rates are comparable.
            if (lastCorrectRate > 100) {
                lastCorrectRate = 100;
            }
            // For example 80 now against 92.5 before gives -12.5, the falling icon and "-12.5%".
            double correctRateDiff = correctRate - lastCorrectRate;
            setChangeIcon(correctRateChangeIconView, correctRateDiff >= 0);
            setChangeColor(correctRateChangeView, correctRateDiff >= 0);
            if (correctRateDiff >= 0) {
                correctRateChangeView.setText("+" + formatValue(correctRateDiff) + "%");
            } else {
                correctRateChangeView.setText(formatValue(correctRateDiff) + "%");
            }

            // 本周答题速度差距
            double speedDiff = speed - last.getAvgSpeed();
            // Speed is treated the other way round: a drop counts as improvement and the text is
            // the absolute value, so 4.2 now against 5.0 gives about -0.8, the rising icon and
            // "0.8".
            setChangeIcon(answerSpeedChangeIconView, speedDiff <= 0);
            setChangeColor(answerSpeedChangeView, speedDiff <= 0);
            answerSpeedChangeView.setText(formatValue(Math.abs(speedDiff)));
        }
    }

    /**
     * Uses the same two drawable ids that CircleScoreChartView uses for its score change, so every
     * arrow on the card matches.
     */
    private void setChangeIcon(ImageView icon, boolean increased) {
        if (increased) {
            // 上升箭头
            icon.setImageDrawable(getResources().getDrawable(2130839835));
        } else {
            // 下降箭头
            icon.setImageDrawable(getResources().getDrawable(2130839834));
        }
    }

    /**
     * These are the same two colors CircleScoreChartView uses for a non-negative and a negative
     * score change.
     */
    private void setChangeColor(TextView changeView, boolean increased) {
        if (increased) {
            changeView.setTextColor(Color.parseColor("#FF6619"));
        } else {
            changeView.setTextColor(Color.parseColor("#3C7CFC"));
        }
    }

    /**
     * A new DecimalFormat is built on every call; negative values keep their minus sign and
     * rounding follows DecimalFormat's default half-even mode.
     */
    private String formatValue(double value) {
        DecimalFormat format = new DecimalFormat("#.#");
        return format.format(value);
    }
}
