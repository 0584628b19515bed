/*
 * One row of a keypoint report tree. bindReport writes the keypoint name with its optional label
 * and sizes the title by tree level. It also builds a summary line from the question count,
 * correct count, accuracy and time, and hands the level and expansion flags to the
 * TreeLevelIndicator. It then passes the row to ColorResolver.applyTheme, and this class's
 * applyTheme sets the title, description and background colors.
 */
package com.vallenix.android.uni.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.theme.ThemePlugin;
import com.vallenix.android.uni.data.question.report.ExerciseKeypointReport;
import com.vallenix.android.uni.ui.treeview.TreeLevelIndicator;
import com.live.puzzle.R;

import unnamed.ColorResolver;
import unnamed.DateTimeUtil;
import unnamed.LabelTextUtils;
import unnamed.ThemeAware;

public class ExerciseCapacityItemView extends FbLinearLayout implements ThemeAware {

    @ViewId(R.id.text_title)
    private TextView textTitle;

    @ViewId(R.id.tree_level_indicator)
    private TreeLevelIndicator indicator;

    @ViewId(R.id.text_desc)
    private TextView textDesc;

    public ExerciseCapacityItemView(Context context) {
        super(context);
    }

    @Override
    protected void init(final Context context, final LayoutInflater inflater,
            final AttributeSet attrs) {

        super.init(context, inflater, attrs);

        inflater.inflate(2130968742, this);
        Injector.inject(this, this);
        setId(2131821399);
    }

    public void bindReport(final ExerciseKeypointReport report, final int level,
            final boolean expandable, final boolean expanded, final boolean isLastChild) {

        // Level 0 is the root row, and any deeper level counts as indented for the indicator.
        boolean hasIndent = level > 0;
        LabelTextUtils.setLabeledText(getContext(), textTitle, report.getName(), report.isOptional());
        // Title size steps down with depth: level 0 is 16 and bold, level 1 is 15 and level 2 or
        // deeper is 14, both regular.
        if (level > 1) {
            textTitle.setTextSize(14);
            textTitle.setTypeface(Typeface.DEFAULT);
        } else if (level > 0) {
            textTitle.setTextSize(15);
            textTitle.setTypeface(Typeface.DEFAULT);
        } else {
            textTitle.setTextSize(16);
            textTitle.setTypeface(Typeface.DEFAULT_BOLD);
        }

        getContext().getResources();
        final String time = DateTimeUtil.formatDurationShort(report.getTime());
        String correctCount = " - ";
        String accuracy = " - ";
        // When isGiantOnly is true, the correct count and accuracy stay as dashes. Otherwise
        // accuracy is the correct count over the total as a rounded percent, so 7 of 9 gives 77.8,
        // shown as 78.
        if (!report.isGiantOnly()) {
            correctCount = String.valueOf(report.getCorrectCount());
            accuracy = String.valueOf(Math.round(report.getCorrectCount() * 100f
                    / report.getQuestionCount()));
        }
        // A positive subject count shows only the time. Otherwise the line gives the total
        // questions, the correct count, the accuracy percent and the time, with the doubled %
        // printing a literal percent sign.
        if (report.getSubjectCount() > 0) {
            textDesc.setText(String.format("用时%s", time));
        } else {
            textDesc.setText(String.format("共%d题，答对%s题，正确率%s%%，用时%s",
                    report.getQuestionCount(), correctCount, accuracy, time));
        }

        indicator.update(level, expanded, expandable, hasIndent, isLastChild);
        ColorResolver.applyTheme(this);
    }

    @Override
    public void applyTheme() {
        final ThemePlugin theme = ThemePlugin.getInstance();
        theme.applyTextColor(textTitle, 2131690208);
        theme.applyTextColor(textDesc, 2131690206);
        theme.applySecondaryBackground(this, 2131689593);
    }
}
