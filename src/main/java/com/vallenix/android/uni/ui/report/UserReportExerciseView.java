/*
 * Shows the answering summary of a SimpleUserReport: answer count, maximum question count, the
 * user's count rank out of the total user count, and a correct rate in percent. init inflates the
 * layout and injects the five MagicIntView fields. bindReport then pushes each value into its
 * view, using MagicIntView.emptyNumber where the report has no value. applyTheme colours the
 * values and their labels, and getMagics exposes the same five views so an owner can collect them.
 */
package com.vallenix.android.uni.ui.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.common.ui.magic.MagicIntView;
import com.vallenix.android.uni.data.protal.SimpleUserReport;
import com.live.puzzle.R;

import unnamed.ExposureItem;

/**
 * report 我的作答view.
 */
public class UserReportExerciseView extends FbLinearLayout {

    /**
     * All five value views are injected after inflation in init; bindReport and applyTheme assume
     * init has already run.
     */
    @ViewId(R.id.your_rank)
    private MagicIntView myRankView;
    @ViewId(R.id.total_count)
    private MagicIntView totalCountView;
    @ViewId(R.id.answer_count)
    private MagicIntView answerCountView;
    @ViewId(R.id.max_answer_count)
    private MagicIntView maxAnswerCountView;
    @ViewId(R.id.correct_rate)
    private MagicIntView correctRateView;

    public UserReportExerciseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UserReportExerciseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserReportExerciseView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater layoutInflater, AttributeSet attrs) {
        super.init(context, layoutInflater, attrs);

        layoutInflater.inflate(R.layout.view_report_exercise_count, this, true);
        // Stacks the inflated children vertically.
        setOrientation(LinearLayout.VERTICAL);

        Injector.inject(this, this);
    }

    /**
     * Convenience overload that binds without animation.
     */
    public void bindReport(SimpleUserReport simpleUserReport) {
        bindReport(simpleUserReport, false);
    }

    public void bindReport(SimpleUserReport simpleUserReport, boolean animation) {
        answerCountView.setValue(simpleUserReport.getAnswerCount(), animation);
        maxAnswerCountView.setValue(simpleUserReport.getMaxQuestionCount(), animation);

        // A missing count rank is shown as MagicIntView.emptyNumber rather than as zero.
        int rankIndex = simpleUserReport.hasCountRankIndex() ? simpleUserReport.getCountRankIndex()
                : MagicIntView.emptyNumber;
        myRankView.setValue(rankIndex, animation);
        totalCountView.setValue(simpleUserReport.getTotalUserCount(), animation);

        // Starts as the empty marker, so the rate shows as empty whenever the report has no
        // forecast score, even if answers exist.
        int percentage = MagicIntView.emptyNumber;
        if (simpleUserReport.hasForecastScore()) {
            // Float division keeps the fraction before scaling: 45 correct out of 60 answered
            // gives 0.75, times 100, rounded to 75. Integer division would give 0 for any rate
            // below 100 percent.
            percentage =
                    Math.round(((float) simpleUserReport.getCorrectCount() / simpleUserReport
                            .getAnswerCount()) * 100);

        }
        correctRateView.setValue(percentage, animation);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();

        // Section title and content backgrounds are looked up by id because they are not injected
        // fields.
        getThemePlugin().applyBackgroundById(this, R.id.exercise_count_title_label, R.color.bg_c1);
        getThemePlugin().applyBackgroundById(this, R.id.exercise_count_content, R.color.bg_c3);

        getThemePlugin().applyTextColor(answerCountView, R.color.text_c1);
        getThemePlugin().applyTextColor(myRankView, R.color.text_c3);
        getThemePlugin().applyTextColor(totalCountView, R.color.text_c3);
        getThemePlugin().applyTextColor(maxAnswerCountView, R.color.text_c3);
        getThemePlugin().applyTextColor(correctRateView, R.color.text_c1);

        getThemePlugin().applyTextColorById(this, R.id.your_rank_label, R.color.text_c4);
        getThemePlugin().applyTextColorById(this, R.id.total_count_label, R.color.text_c3);

        getThemePlugin().applyTextColorById(this, R.id.answer_count_label, R.color.text_c1);
        getThemePlugin().applyTextColorById(this, R.id.max_answer_count_label, R.color.text_c1);
        getThemePlugin().applyTextColorById(this, R.id.question_count_of_less_answer_day_label, R.color.text_c1);
        getThemePlugin().applyTextColorById(this, R.id.correct_rate_label, R.color.text_c1);
        getThemePlugin().applyTextColorById(this, R.id.answer_count_description_label, R.color.text_c4);
    }

    /**
     * The order is answer count, max count, rank, total, rate, which differs from the field order;
     * UserReportForecastView appends this array after its own items.
     */
    public ExposureItem[] getMagics() {
        return new ExposureItem[]{answerCountView, maxAnswerCountView, myRankView, totalCountView,
                correctRateView};
    }

}
