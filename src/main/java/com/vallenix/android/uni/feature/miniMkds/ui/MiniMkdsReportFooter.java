/*
 * Shows the lower part of a report: a capacity panel fed with the report's keypoints, and a quick
 * answer card wired to a caller-supplied delegate. init inflates the layout into this view and
 * binds the fields before showReport can use them. In this document the report fragment calls
 * showReport once on creation and again from refreshHeader with the current report.
 */
package com.vallenix.android.uni.feature.miniMkds.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.data.question.report.ExerciseReport;
import com.vallenix.android.uni.ui.report.AnswerCardQuick;
import com.vallenix.android.uni.ui.report.CapacityPanel;
import com.live.puzzle.R;

import unnamed.UiUtils;
import unnamed.ThemeAware;

public class MiniMkdsReportFooter extends FbLinearLayout implements ThemeAware {

    @BindView(R.id.capacity_panel)
    CapacityPanel capacityPanel;

    @BindView(R.id.answer_card)
    AnswerCardQuick answerCard;

    @BindView(R.id.capacity_divider)
    View capacityDivider;

    public MiniMkdsReportFooter(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(2130969434, this);
        ButterKnife.bind(this);
        // Adds 15dp of top padding, converted to pixels, above the footer's content.
        setPadding(0, UiUtils.dpToPx(15), 0, 0);
    }

    public void showReport(ExerciseReport report,
            AnswerCardQuick.Delegate answerCardDelegate) {
        capacityPanel.setReports(report.getKeypoints());
        // The panel sets its own visibility from the keypoints, and the divider is hidden only
        // when the panel ends up GONE.
        if (capacityPanel.getVisibility() == View.GONE) {
            capacityDivider.setVisibility(View.GONE);
        }
        // answerCardDelegate is dereferenced without a null check, so callers must pass one.
        answerCardDelegate.bind(answerCard);
        answerCard.setReport(report);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // answer_card_divider is not a bound field and is looked up by id only here.
        getThemePlugin().applySecondaryBackgroundById(this, R.id.capacity_divider, 2131689953);
        getThemePlugin().applySecondaryBackgroundById(this, R.id.answer_card_divider, 2131689953);
    }
}
