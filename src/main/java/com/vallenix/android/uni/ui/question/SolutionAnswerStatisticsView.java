/*
 * Shows statistics under a solution: the user's answer time in seconds, the share of correct
 * answers and, for choice questions, the most common wrong answer. Views are inflated and injected
 * once in init. bind only toggles visibility and sets text, so it can be called again for each new
 * solution.
 */
package com.vallenix.android.uni.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.Divider;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.data.question.Answer;
import com.vallenix.android.uni.data.question.ChoiceAnswer;
import com.vallenix.android.uni.data.question.solution.QuestionMeta;
import com.vallenix.android.uni.data.question.solution.QuestionWithSolution;
import com.live.puzzle.R;

import unnamed.AnswerFormatter;
import unnamed.FontScalable;
import unnamed.QuestionTypeUtils;
import unnamed.ThemeAware;

public class SolutionAnswerStatisticsView extends FbLinearLayout implements FontScalable, ThemeAware {
    @ViewId(R.id.answer_container)
    private View container;
    @ViewId(R.id.answer_time_area)
    private ViewGroup timeArea;
    @ViewId(R.id.answer_time_label)
    private TextView timeLabelView;
    @ViewId(R.id.answer_time)
    private TextView timeView;
    @ViewId(R.id.divider_answer)
    private View answerDividerView;
    @ViewId(R.id.answer_accuracy_area)
    private ViewGroup accuracyArea;
    @ViewId(R.id.answer_accuracy_label)
    private TextView accuracyLabelView;
    @ViewId(R.id.answer_accuracy)
    private TextView accuracyView;
    @ViewId(R.id.accuracy_fallibility_divider)
    private Divider accuracyFallibilityDivider;
    @ViewId(R.id.answer_fallibility_area)
    private ViewGroup fallibilityArea;
    @ViewId(R.id.answer_fallibility_label)
    private TextView fallibilityLabelView;
    @ViewId(R.id.answer_fallibility)
    private TextView fallibilityView;
    private TextView[] statisticViews = new TextView[] {timeLabelView, timeView, accuracyLabelView, accuracyView, fallibilityLabelView, fallibilityView};

    public SolutionAnswerStatisticsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SolutionAnswerStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SolutionAnswerStatisticsView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);

        inflater.inflate(R.layout.view_question_answer_statistics, this);
        Injector.inject(this, this);
    }

    /**
     * Font scale changes leave these labels unchanged.
     */
    @Override
    public void setFontScale(int scale) {
    }

    /**
     * Visibility is decided in three passes, each overriding the ones before it: time, then the
     * meta block, then the wrong-answer row. As a result the answer divider ends up visible only
     * when questionMeta has a positive total count, whatever the time pass set.
     */
    public void bind(QuestionWithSolution solution, QuestionMeta questionMeta) {

        // A missing user answer or a negative time hides the time row.
        if (solution.getUserAnswer() != null && solution.getUserAnswer().getTime() >= 0) {
            timeArea.setVisibility(View.VISIBLE);
            answerDividerView.setVisibility(View.VISIBLE);
            timeView.setText(String.format("%d秒", solution.getUserAnswer().getTime()));
        } else {
            timeArea.setVisibility(View.GONE);
            answerDividerView.setVisibility(View.GONE);
        }

        String fallibilityString = null;
        // A null meta or a total count of zero hides the accuracy and wrong-answer rows.
        if (questionMeta != null && questionMeta.getTotalCount() > 0) {
            answerDividerView.setVisibility(View.VISIBLE);
            accuracyArea.setVisibility(View.VISIBLE);
            accuracyFallibilityDivider.setVisibility(View.VISIBLE);
            fallibilityArea.setVisibility(View.VISIBLE);
            // The ratio is treated as a percentage and rounded to a whole number, so 87.6 becomes
            // 88 and shows as 88%. A negative result shows as 0%.
            int percent = (int) Math.round(questionMeta.getCorrectRatio());
            if (percent >= 0) {
                accuracyView.setText(String.format("%d%%", percent));
            } else {
                accuracyView.setText("0%");
            }
            Answer wrongAnswer = questionMeta.getMostWrongAnswer();
            // Only a ChoiceAnswer on a choice-type question is formatted, with an empty delimiter;
            // in every other case fallibilityString stays null.
            if (wrongAnswer != null && wrongAnswer instanceof ChoiceAnswer
                    && QuestionTypeUtils.isChoiceType(solution.getType())) {
                fallibilityString = AnswerFormatter.formatAnswer(solution.getType(), wrongAnswer, "");
            }
        } else {
            answerDividerView.setVisibility(View.GONE);
            accuracyArea.setVisibility(View.GONE);
            accuracyFallibilityDivider.setVisibility(View.GONE);
            fallibilityArea.setVisibility(View.GONE);
        }

        // An empty or missing wrong answer hides its row and divider, even though the meta pass
        // has just shown them.
        if (fallibilityString == null || fallibilityString.length() == 0) {
            fallibilityArea.setVisibility(View.GONE);
            accuracyFallibilityDivider.setVisibility(View.GONE);
        } else {
            fallibilityView.setText(fallibilityString);
            fallibilityArea.setVisibility(View.VISIBLE);
            accuracyFallibilityDivider.setVisibility(View.VISIBLE);
        }
    }
}
