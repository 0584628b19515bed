/*
 * Compound view for a score report: a brief score with its tip, a row of three stat items, and a
 * position-score block with a label and three more stat items. init inflates view_report_score
 * into this layout and caches the child views. applyTheme then colours those children by id. The
 * showPositionScore flag picks between two looks: without it, the detail row carries the stat
 * background; with it, the position block takes that background and the detail row uses the report
 * background.
 */
package com.vallenix.android.essay.feature.jam.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.essay.feature.smartcheck.ui.ExerciseReportStatItemView;

import unnamed.R;

public class ReportScoreView extends FbLinearLayout {
    private TextView briefScoreValue;
    private ExerciseReportStatItemView detailLeft;
    private ExerciseReportStatItemView detailMiddle;
    private ExerciseReportStatItemView detailRight;
    private View briefDetailDivider;
    private View detailPositionLabelDivider;

    private TextView positionScoreLabel;
    private View positionLabelInfoDivider;

    private ViewGroup positionScoreDetail;
    private ExerciseReportStatItemView positionScoreRank;
    private ExerciseReportStatItemView positionScoreMax;
    private ExerciseReportStatItemView positionScoreMoreInfo;

    /**
     * Read only inside applyTheme, so a change to it shows only after applyTheme runs again.
     */
    private boolean showPositionScore = false;

    public ReportScoreView(Context context) {
        super(context);
    }

    public ReportScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);

        // Inflating with this as root attaches the layout's children directly to this view, which
        // is what lets each findViewById below find them; any lookup placed before this line would
        // return null.
        inflater.inflate(R.layout.view_report_score, this);
        briefScoreValue = (TextView) findViewById(R.id.score_brief_value);
        detailLeft = (ExerciseReportStatItemView) findViewById(R.id.score_detail_left);
        detailMiddle = (ExerciseReportStatItemView) findViewById(R.id.score_detail_middle);
        detailRight = (ExerciseReportStatItemView) findViewById(R.id.score_detail_right);
        briefDetailDivider = findViewById(R.id.score_brief_detail_divider);
        detailPositionLabelDivider = findViewById(R.id.score_detail_position_label_divider);

        positionScoreLabel = (TextView) findViewById(R.id.position_score_label);
        positionLabelInfoDivider = findViewById(R.id.score_position_label_info_divider);

        positionScoreDetail = (ViewGroup) findViewById(R.id.position_score_detail);
        positionScoreRank = (ExerciseReportStatItemView) findViewById(R.id.position_score_rank);
        positionScoreMax = (ExerciseReportStatItemView) findViewById(R.id.position_score_max);
        positionScoreMoreInfo = (ExerciseReportStatItemView) findViewById(R.id.position_score_more_info);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Every theme call targets a child by id under this view, so the layout from init must
        // already be inflated. The brief block gets the report background and forecast text
        // colours in both branches below.
        getThemePlugin().applyBackgroundById(ReportScoreView.this, R.id.score_brief, R.attr.bg_report);

        getThemePlugin().applyTextColorById(this, R.id.score_brief_tip, R.attr.text_report_forecast_total_score);

        getThemePlugin().applyTextColorById(this, R.id.score_brief_value, R.attr.text_report_forecast_score);
        getThemePlugin().applyTextColorById(this, R.id.score_brief_value_tip, R.attr.text_report_forecast_score);

        // Without position score, only the detail row and its two inner dividers are themed, using
        // the with-background divider variant that goes with the stat background.
        if (!showPositionScore) {
            getThemePlugin().applyBackgroundById(this, R.id.score_detail, R.attr.bg_exercise_report_stat);
            getThemePlugin().applyBackgroundById(this, R.id.detail_divider_left, R.attr.divider_exercise_report_stat_with_bg);
            getThemePlugin().applyBackgroundById(this, R.id.detail_divider_right, R.attr.divider_exercise_report_stat_with_bg);
        } else {
            // The position label and detail share the stat background so they form one block, and
            // every divider around and inside it uses the with-background variant.
            getThemePlugin().applyTextColorById(this, R.id.position_score_label, R.attr.text_paper_report_position_score_label);
            getThemePlugin().applyBackgroundById(this, R.id.position_score_detail, R.attr.bg_exercise_report_stat);
            getThemePlugin().applyBackgroundById(this, R.id.position_score_label, R.attr.bg_exercise_report_stat);
            getThemePlugin().applyBackgroundById(this, R.id.score_brief_detail_divider, R.attr.bg_report_divider);
            getThemePlugin().applyBackgroundById(this, R.id.score_detail_position_label_divider, R.attr.divider_exercise_report_stat_with_bg);
            getThemePlugin().applyBackgroundById(this, R.id.score_position_label_info_divider, R.attr.divider_exercise_report_stat_with_bg);
            getThemePlugin().applyBackgroundById(this, R.id.position_divider_left, R.attr.divider_exercise_report_stat_with_bg);
            getThemePlugin().applyBackgroundById(this, R.id.position_divider_right, R.attr.divider_exercise_report_stat_with_bg);

            // In this branch the detail row takes the same background as the brief block, so its
            // inner dividers switch to the without-background variant.
            getThemePlugin().applyBackgroundById(this, R.id.score_detail, R.attr.bg_report);
            getThemePlugin().applyBackgroundById(this, R.id.detail_divider_left, R.attr.divider_exercise_report_stat_without_bg);
            getThemePlugin().applyBackgroundById(this, R.id.detail_divider_right, R.attr.divider_exercise_report_stat_without_bg);
        }
    }
}
