/*
 * Builds the forecast section of a user report from one SimpleUserReport. It covers the score
 * trend, the score distribution, the forecast and maximum forecast score, last-year site-wide
 * records, the score rank, practice statistics and a nested UserReportExerciseView. bindReport is
 * the only data entry point. It shows or hides the distribution, forecast and last-year blocks
 * depending on what the report holds, and converts exercise time to hours, minutes or seconds for
 * a stat cell. applyTheme colours this view's parts and then the nested exercise view, and
 * getMagics gathers the exposure items of this view and its children into one array.
 */
package com.vallenix.android.uni.ui.report;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.common.ui.magic.MagicIntView;
import com.vallenix.android.uni.data.protal.SimpleUserReport;
import com.live.puzzle.R;

import unnamed.ExposureItem;
import unnamed.ViewUtil;

/**
 * 公共能力预测部分view，预测、排名、近期练习.
 */
public class UserReportForecastView extends FbLinearLayout {

    /**
     * Trend chart and its axis; bindReport scales both by the report's full mark.
     */
    @ViewId(R.id.forecast_trend_block)
    private ReportTrendView trendView;
    @ViewId(R.id.forecast_trend_axis)
    private ReportImageAxis trendAxis;
    /**
     * Wraps the distribution chart and its axis so the whole block can be hidden when the report
     * has no spread.
     */
    @ViewId(R.id.score_dist_view_container)
    private View distContainer;
    @ViewId(R.id.dist_view)
    private ReportDistView distView;
    @ViewId(R.id.dist_axis)
    private ReportImageAxis distAxis;
    /**
     * Shown in place of forecastNotEmptyContainer when the report has no forecast score; the two
     * are always switched together.
     */
    @ViewId(R.id.user_report_forecast_empty_info)
    private TextView forecastEmptyTipView;

    @ViewId(R.id.forecast_score_not_empty_container)
    private ViewGroup forecastNotEmptyContainer;
    @ViewId(R.id.forecast_score_content)
    private TextView forecastView;
    @ViewId(R.id.user_report_max_forecast_score)
    private TextView maxForecastView;
    @ViewId(R.id.user_report_max_score_last_year)
    private TextView maxScoreLastYear;
    @ViewId(R.id.user_report_max_done_last_year)
    private TextView maxDoneLastYear;

    // like UserReportExerciseView.
    @ViewId(R.id.your_rank)
    private MagicIntView myRankView;
    /**
     * Paired with myRankView: the score rank is shown out of this total.
     */
    @ViewId(R.id.total_count)
    private MagicIntView totalCountView;

    /**
     * Each stat cell takes its label and unit from XML; bindReport changes the unit only on
     * answerTimeView.
     */
    @ViewId(R.id.answer_time)
    private UserReportExerciseStatItemView answerTimeView;
    @ViewId(R.id.checkin_count)
    private UserReportExerciseStatItemView checkinCountView;
    @ViewId(R.id.true_done_count)
    private UserReportExerciseStatItemView exerciseCountView;
    // 近期练习
    @ViewId(R.id.exercise_view)
    private UserReportExerciseView exerciseView;

    public UserReportForecastView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UserReportForecastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserReportForecastView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater layoutInflater, AttributeSet attrs) {
        super.init(context, layoutInflater, attrs);

        layoutInflater.inflate(R.layout.view_report_forecast, this, true);
        setOrientation(VERTICAL);

        Injector.inject(this, this);
    }

    public void bindReport(SimpleUserReport simpleUserReport) {
        bindReport(simpleUserReport, false);
    }

    /**
     * Needs every injected field, so it must run after init; the nested exercise view is rebound
     * with the same report.
     */
    public void bindReport(SimpleUserReport simpleUserReport, boolean aniamtion) {
        // trend
        trendView.setReport(
                new ReportTrendView.TrendData(simpleUserReport.getFullMark(), simpleUserReport.getTrends()),
                aniamtion);
        // The axis maximum matches the trend data's full mark, so the chart and its labels share
        // one scale.
        trendAxis.setMaxValue(simpleUserReport.getFullMark());

        // dist
        if (simpleUserReport.getSigma() > 0) {
            // The distribution is drawn only when sigma is positive; a zero or negative sigma
            // hides the container with GONE, which frees its space.
            distContainer.setVisibility(View.VISIBLE);
            distView.setReport(simpleUserReport, aniamtion);
            distAxis.setMaxValue(simpleUserReport.getFullMark());
        } else {
            distContainer.setVisibility(View.GONE);
        }
        // forecast.
        String forecastScoreStr;
        if (simpleUserReport.hasForecastScore()) {
            forecastNotEmptyContainer.setVisibility(View.VISIBLE);
            forecastEmptyTipView.setVisibility(View.GONE);
            forecastScoreStr = ViewUtil.formatDouble(simpleUserReport.getForecastScore());
            forecastView.setText(forecastScoreStr);
        } else {
            // INVISIBLE rather than GONE keeps the container's space, so the section height stays
            // the same while the empty tip is shown.
            forecastNotEmptyContainer.setVisibility(View.INVISIBLE);
            forecastEmptyTipView.setVisibility(View.VISIBLE);
        }
        // Both last-year lines depend only on getLastYearText being non-null. The max score is
        // cast to int, which drops any fraction: 98.7 shows as 98.
        if (simpleUserReport.getLastYearText() != null) {
            maxDoneLastYear.setText("\u2022 " + simpleUserReport.getLastYearText() + "全站最高答题量为"
                    + Integer.toString(simpleUserReport.getLastYearMaxQuestionCount()) + "道");
            maxScoreLastYear.setText("\u2022 " + simpleUserReport.getLastYearText() + "全站最高分为"
                    + Integer.toString((int) simpleUserReport.getLastYearMaxScore()));
            maxScoreLastYear.setVisibility(View.VISIBLE);
            maxDoneLastYear.setVisibility(View.VISIBLE);
        } else {
            maxDoneLastYear.setVisibility(View.GONE);
            maxScoreLastYear.setVisibility(View.GONE);
        }
        // Falls back to the empty marker as text, so the view shows String.valueOf(emptyNumber)
        // when there is no maximum forecast.
        String maxForecaseScore =
                simpleUserReport.hasMaxForecastScore() ? ViewUtil.formatDouble(simpleUserReport
                        .getMaxForecastScore()) : String.valueOf(MagicIntView.emptyNumber);
        maxForecastView.setText(maxForecaseScore);

        // rank
        int rankIndex = simpleUserReport.hasScoreRankIndex() ? simpleUserReport.getScoreRankIndex()
                : MagicIntView.emptyNumber;
        // Shows the score rank, whereas the nested exercise view shows the count rank out of the
        // same total user count.
        myRankView.setValue(rankIndex, aniamtion);
        totalCountView.setValue(simpleUserReport.getTotalUserCount(), aniamtion);
        // stat
        checkinCountView.setValue(simpleUserReport.getExerciseDay(), aniamtion);

        String timeUnit = getContext().getString(R.string.second);
        // Exercise time is treated as seconds; the thresholds work out to 3600 seconds per hour
        // and 60 per minute, both derived from DateUtils.
        int exTime = simpleUserReport.getExerciseTime();
        // The comparisons are strictly greater: 5400 s becomes 1.5, rounded to 2 hours, and
        // exactly 3600 s drops to the minute branch and shows 60 minutes. In the minute branch, 90
        // s gives 1.5, rounded to 2 minutes, while exactly 60 s stays as 60 seconds.
        if (exTime > (DateUtils.HOUR_IN_MILLIS / DateUtils.SECOND_IN_MILLIS)) {
            timeUnit = getContext().getString(R.string.hour);
            exTime = Math.round(((float) exTime / (DateUtils.HOUR_IN_MILLIS / DateUtils.SECOND_IN_MILLIS)));
        } else if (exTime > (DateUtils.MINUTE_IN_MILLIS / DateUtils.SECOND_IN_MILLIS)) {
            timeUnit = getContext().getString(R.string.minute);
            exTime = Math.round(((float) exTime / (DateUtils.MINUTE_IN_MILLIS / DateUtils.SECOND_IN_MILLIS)));
        }

        // The unit string and the converted number come from the same branch above; changing one
        // without the other mislabels the time.
        answerTimeView.setUnit(timeUnit);
        answerTimeView.setValue(exTime, aniamtion);
        exerciseCountView.setValue(simpleUserReport.getExerciseCount(), aniamtion);

        // Uses the non-animated overload, so the nested section updates without animation even
        // when aniamtion is true.
        exerciseView.bindReport(simpleUserReport);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();

        // Title and container backgrounds are looked up by id, since only some of them are
        // injected fields.
        getThemePlugin().applyBackgroundById(this, R.id.difficulty_title_label, R.color.bg_c1);
        getThemePlugin().applyBackgroundById(this, R.id.forecast_title_label, R.color.bg_c3);
        getThemePlugin().applyBackgroundById(this, R.id.score_dist_title_label, R.color.bg_c5);
        getThemePlugin().applyBackgroundById(this, R.id.score_dist_view_container, R.color.bg_c4);

        getThemePlugin().applyBackgroundById(this, R.id.exercise_title_label, R.color.bg_c10);

        getThemePlugin().applyBackground((View) maxScoreLastYear, R.color.bg_c3);
        getThemePlugin().applyBackground((View) maxDoneLastYear, R.color.bg_c3);

        getThemePlugin().applyTextColor(forecastView, R.color.text_c1);
        getThemePlugin().applyTextColor(forecastEmptyTipView, R.color.text_c1);
        getThemePlugin().applyTextColor(maxForecastView, R.color.text_c3);
        getThemePlugin().applyTextColor(myRankView, R.color.text_c3);
        getThemePlugin().applyTextColor(totalCountView, R.color.text_c3);

        getThemePlugin().applyTextColorById(this, R.id.total_count_label, R.color.text_c3);
        getThemePlugin().applyTextColorById(this, R.id.forecast_block_label, R.color.text_c1);
        getThemePlugin().applyTextColorById(this, R.id.max_forecast_score_label, R.color.text_c4);
        getThemePlugin().applyTextColorById(this, R.id.your_rank_label, R.color.text_c4);

        getThemePlugin().applyTextColorById(this, R.id.forecast_main_block_label, R.color.text_c5);

        getThemePlugin().applyTextColorById(this, R.id.score_dist_block_label, R.color.text_c5);
        getThemePlugin().applyTextColorById(this, R.id.forecast_description_label, R.color.text_c1);

        getThemePlugin().applyTextColor(maxScoreLastYear, R.color.text_c3);
        getThemePlugin().applyTextColor(maxDoneLastYear, R.color.text_c3);

        getThemePlugin().applyTextColor(maxDoneLastYear, R.color.text_c6);
        getThemePlugin().applyTextColor(maxScoreLastYear, R.color.text_c6);

        // The nested exercise view is themed explicitly here, after this view's own colours.
        exerciseView.applyTheme();
    }

    /**
     * The first seven items come from this view and its stat cells, each cell giving only its
     * number view. The exercise view's five items follow, making twelve entries.
     */
    public ExposureItem[] getMagics() {
        ExposureItem[] magics = new ExposureItem[] {myRankView, totalCountView, trendView,
                distView, answerTimeView.getMagic(), checkinCountView.getMagic(),
                exerciseCountView.getMagic()};
        ExposureItem[] exerciseMagics = exerciseView.getMagics();
        // Copies this view's own items first, then the exercise items starting at index
        // magics.length.
        ExposureItem[] newMagics = new ExposureItem[magics.length + exerciseMagics.length];
        System.arraycopy(magics, 0, newMagics, 0, magics.length);
        System.arraycopy(exerciseMagics, 0, newMagics, magics.length, exerciseMagics.length);
        return newMagics;
    }
}
