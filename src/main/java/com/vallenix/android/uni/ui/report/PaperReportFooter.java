/*
 * Stacks a capacity panel above a chapter answer card at the foot of a paper report. bind passes
 * the report's keypoints to the capacity panel and attaches the given chapter delegate to the
 * answer card. It then builds the card's chapters from the question count, with 5 as the second
 * argument.
 */
package com.vallenix.android.uni.ui.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.data.question.report.ExerciseReport;
import com.vallenix.android.uni.ui.question.ChapterAnswerCard;
import com.live.puzzle.R;

import unnamed.ThemeAware;
import unnamed.UiUtils;

public class PaperReportFooter extends FbLinearLayout implements ThemeAware {

    @ViewId(R.id.capacity_panel)
    private CapacityPanel capacityPanel;

    @ViewId(2131822145)
    private ChapterAnswerCard answerCard;

    @ViewId(R.id.answer_card_label)
    private TextView answerCardLabel;

    public PaperReportFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PaperReportFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaperReportFooter(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        setOrientation(VERTICAL);
        inflater.inflate(R.layout.report_paper_footer, this);
        // Adds 15 dp of top padding, converted to pixels, above the footer content.
        this.setPadding(0, UiUtils.dpToPx(15), 0, 0);
        Injector.inject(this, this);
    }

    public void bind(ExerciseReport report, int questionCount, ChapterAnswerCard.ChapterDelegate chapterDelegate) {
        capacityPanel.setReports(report.getKeypoints());

        // The delegate is attached before updateChapters runs.
        chapterDelegate.attach(answerCard);
        answerCard.updateChapters(questionCount, 5);
    }

    /**
     * Making the panel visible here also overrides the GONE that setReports sets when there are no
     * keypoints to show.
     */
    public void setCapacityVisible(boolean visible) {
        if (visible) {
            capacityPanel.setVisibility(View.VISIBLE);
        } else {
            capacityPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Themes the label text, the card background, the divider and the footer's own background.
        getThemePlugin().applyTextColor(answerCardLabel, R.color.bg_blue3);
        getThemePlugin().applyBackground(answerCard, 2131689580);
        getThemePlugin().applyBackgroundById(this, R.id.divider, R.color.divider_gray);
        getThemePlugin().applyBackground(this, 2131689593);
    }
}
