/*
 * Holds a report's total score and its score breakdown in an inflated layout, with an optional
 * extra position section. init inflates the layout and then injects the @ViewId fields, and
 * callers fill the views through the getters. setPositionMode shows or hides the position section
 * and swaps which row of stat items has a background. It then records the mode and reapplies the
 * theme, whose colors depend on that mode.
 */
package com.vallenix.android.uni.ui.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.live.puzzle.R;

/*
 * 用户的分数信息的容器，包括了总分、得分概览和得分详情。
 */
public class ReportScoreView extends FbLinearLayout {

    @ViewId(R.id.uni_score_frame)
    private TextView briefValueView; // 简要得分，即总分

    /**
     * The three detail stat items, whose backgrounds depend on the mode.
     */
    @ViewId(R.id.left_stat)
    private ExerciseReportStatItemView detailLeftView;

    @ViewId(R.id.middle_stat)
    private ExerciseReportStatItemView detailMiddleView;

    @ViewId(R.id.right_stat)
    private ExerciseReportStatItemView detailRightView;

    @ViewId(R.id.score_brief_detail_divider)
    private View scoreBriefDetailDivider;

    @ViewId(R.id.score_detail_container)
    private ViewGroup scoreDetailContainer;

    @ViewId(R.id.detail_position_label_divider)
    private View detailPositionLabelDivider;

    @ViewId(R.id.position_score_label)
    private TextView positionScoreLabelView;

    @ViewId(R.id.position_label_info_divider)
    private View positionLabelInfoDivider;

    @ViewId(R.id.position_score_detail_area)
    private ViewGroup positionScoreDetailArea;

    @ViewId(R.id.position_left_stat)
    private ExerciseReportStatItemView positionScoreRankView;

    @ViewId(R.id.position_middle_stat)
    private ExerciseReportStatItemView positionScoreMaxView;

    @ViewId(R.id.position_right_stat)
    private ExerciseReportStatItemView positionScoreMoreInfoView;

    /**
     * Read by applyTheme to choose which set of backgrounds to apply; changed only through
     * setPositionMode.
     */
    private boolean positionMode = false;

    public ReportScoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ReportScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportScoreView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater,
            AttributeSet attrs) {
        super.init(context, inflater, attrs);
        // Inflation must come before injection, since Injector looks up the annotated views inside
        // this layout.
        inflater.inflate(2130969463, this);
        Injector.inject(this, this);
    }

    public TextView getBriefValueView() {
        return briefValueView;
    }

    public ExerciseReportStatItemView getDetailLeftView() {
        return detailLeftView;
    }

    public ExerciseReportStatItemView getDetailMiddleView() {
        return detailMiddleView;
    }

    public ExerciseReportStatItemView getDetailRightView() {
        return detailRightView;
    }

    public ViewGroup getScoreDetailContainer() {
        return scoreDetailContainer;
    }

    public View getScoreBriefDetailDivider() {
        return scoreBriefDetailDivider;
    }

    public TextView getPositionScoreLabelView() {
        return positionScoreLabelView;
    }

    public ExerciseReportStatItemView getPositionScoreRankView() {
        return positionScoreRankView;
    }

    public ExerciseReportStatItemView getPositionScoreMaxView() {
        return positionScoreMaxView;
    }

    public ExerciseReportStatItemView getPositionScoreMoreInfoView() {
        return positionScoreMoreInfoView;
    }

    /**
     * Turning the mode on moves the stat backgrounds from the detail row to the position row and
     * shows the position section with its dividers. Turning it off restores the detail backgrounds
     * and hides that section. The position items keep whatever backgrounds they had, which cannot
     * be seen while their area is gone.
     */
    public void setPositionMode(boolean positionMode) {
        if (positionMode) {
            detailLeftView.setStatHasBg(false);
            detailMiddleView.setStatHasBg(false);
            detailRightView.setStatHasBg(false);
            scoreBriefDetailDivider.setVisibility(View.VISIBLE);
            detailPositionLabelDivider.setVisibility(View.VISIBLE);
            positionScoreLabelView.setVisibility(View.VISIBLE);
            positionLabelInfoDivider.setVisibility(View.VISIBLE);
            positionScoreDetailArea.setVisibility(View.VISIBLE);
            positionScoreRankView.setStatHasBg(true);
            positionScoreMaxView.setStatHasBg(true);
            positionScoreMoreInfoView.setStatHasBg(true);
        } else {
            detailLeftView.setStatHasBg(true);
            detailMiddleView.setStatHasBg(true);
            detailRightView.setStatHasBg(true);
            scoreBriefDetailDivider.setVisibility(View.GONE);
            detailPositionLabelDivider.setVisibility(GONE);
            positionScoreLabelView.setVisibility(GONE);
            positionLabelInfoDivider.setVisibility(GONE);
            positionScoreDetailArea.setVisibility(GONE);
        }

        // Stored before applyTheme because applyTheme branches on it; the theme is reapplied
        // because the two modes use different backgrounds.
        this.positionMode = positionMode;
        applyTheme();
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // These four apply in both modes: the brief score container's background and the text
        // colors of the title, the score and the view with id kenbi.
        getThemePlugin().applySecondaryBackgroundById(this, R.id.brief_score_container, 2131689593);
        getThemePlugin().applyTextColorById(this, R.id.brief_score_title, 2131690276);
        getThemePlugin().applyTextColorById(this, R.id.uni_score_frame, 2131690274);
        getThemePlugin().applyTextColorById(this, R.id.kenbi, 2131690274);

        // Without the position section, only the detail container and the two raw-id views get
        // backgrounds. With it, the position area, its label and the dividers get theirs as well,
        // and the detail container and the same two raw-id views get different backgrounds than in
        // the other mode.
        if (!positionMode) {
            getThemePlugin().applySecondaryBackgroundById(this, R.id.score_detail_container, 2131689553);
            getThemePlugin().applySecondaryBackgroundById(this, 2131823189, 2131689796);
            getThemePlugin().applySecondaryBackgroundById(this, 2131823191, 2131689796);
        } else {
            getThemePlugin().applyTextColorById(this, R.id.position_score_label, 2131690233);
            getThemePlugin().applySecondaryBackgroundById(this, R.id.position_score_detail_area, 2131689553);
            getThemePlugin().applySecondaryBackgroundById(this, R.id.position_score_label, 2131689553);
            getThemePlugin().applySecondaryBackgroundById(this, R.id.score_brief_detail_divider, 2131689596);
            getThemePlugin().applySecondaryBackgroundById(this, R.id.detail_position_label_divider, 2131689796);
            getThemePlugin().applySecondaryBackgroundById(this, R.id.position_label_info_divider, 2131689796);
            getThemePlugin().applySecondaryBackgroundById(this, 2131823198, 2131689796);
            getThemePlugin().applySecondaryBackgroundById(this, 2131823200, 2131689796);
            getThemePlugin().applySecondaryBackgroundById(this, R.id.score_detail_container, 2131689593);
            getThemePlugin().applySecondaryBackgroundById(this, 2131823189, 2131689798);
            getThemePlugin().applySecondaryBackgroundById(this, 2131823191, 2131689798);
        }
    }
}
