/*
 * Shows the correct answer below a solution, optionally together with the user's wrong answer.
 * bind clears all children and builds one of three contents: a caller-supplied text, a colored
 * sentence for types that QuestionTypeUtils reports as supported, or a rich-text answer section
 * for other types. The arguments of the last bind are kept so that applyTheme can rebuild the
 * content with new theme colors.
 */
package com.vallenix.android.uni.ui.question;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.data.question.Answer;
import com.vallenix.android.uni.data.question.RichTextAnswer;
import com.vallenix.android.uni.data.question.solution.QuestionWithSolution;
import com.live.puzzle.R;

import unnamed.AnswerFormatter;
import unnamed.ColorResolver;
import unnamed.FontScalable;
import unnamed.QuestionTypeUtils;
import unnamed.StringUtils2;
import unnamed.ThemeAware;
import unnamed.UiUtils;

public class SolutionAnswerView extends FbLinearLayout implements FontScalable, ThemeAware {
    private SolutionSectionUbbView sectionView;
    private TextView answerView;
    /**
     * Copies of the last bind arguments, replayed by applyTheme; scale holds the frogId passed to
     * bind.
     */
    private int scale;
    private boolean showUserAnswer;
    private String text;
    private QuestionWithSolution solution;
    private LayoutInflater inflater;

    public SolutionAnswerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SolutionAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SolutionAnswerView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        this.inflater = inflater;
        setOrientation(VERTICAL);
    }

    /**
     * Each call starts from an empty layout, so repeated binds do not stack views.
     */
    public void bind(int frogId, QuestionWithSolution solution, boolean showUserAnswer, String wrapperContent) {
        scale = frogId;
        this.solution = solution;
        this.showUserAnswer = showUserAnswer;
        text = wrapperContent;
        removeAllViews();
        // A non-empty wrapperContent is shown as plain text, and the solution is not read.
        if (!StringUtils2.isEmpty(wrapperContent)) {
            View view = inflater.inflate(R.layout.view_solution_answer, this);
            answerView = (TextView) view.findViewById(R.id.solution_answer_text);
            answerView.setText(wrapperContent);
        } else {
            if (QuestionTypeUtils.isSupportedType(solution.getType())) {
                View view = inflater.inflate(R.layout.view_solution_answer, this);
                answerView = (TextView) view.findViewById(R.id.solution_answer_text);
                String delim = "";
                // Answers are joined with a comma for types where isStatus202 holds, and with no
                // delimiter otherwise.
                if (AnswerFormatter.isStatus202(solution.getType())) {
                    delim = ",";
                }
                String correctAnswer = AnswerFormatter.formatAnswer(solution.getType(), solution.getCorrectAnswer(), delim);
                SpannableString spannable;
                // The user's answer is added only when it is requested, present and wrong.
                if (showUserAnswer && solution.getUserAnswer() != null &&
                        solution.getUserAnswer().getAnswer() != null && !solution.isCorrect()) {
                    String userAnswer = AnswerFormatter.formatAnswer(solution.getType(),
                            solution.getUserAnswer().getAnswer(), delim);
                    spannable = new SpannableString(String.format("正确答案是%s，你的答案是%s。",
                            correctAnswer, userAnswer));
                    // Span offsets count characters of the fixed sentence. The prefix before the
                    // correct answer has 5 characters and the text between the two answers has 6,
                    // so the user's answer starts at 11 plus the correct answer's length. Both
                    // spans stop before the final full stop. For correct answer A and user answer
                    // B, the sentence has 14 characters, the correct span is 5 to 6 and the wrong
                    // span is 12 to 13.
                    spannable.setSpan(new ForegroundColorSpan(correctColor()), 5, 5 +
                            correctAnswer.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan(wrongColor()), 11 +
                            correctAnswer.length(), spannable.length() - 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    // Only the correct answer is colored, from index 5 up to but not including the
                    // final full stop.
                    spannable = new SpannableString(String.format("正确答案是%s。", correctAnswer));
                    spannable.setSpan(new ForegroundColorSpan(correctColor()), 5,
                            spannable.length() - 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                answerView.setText(spannable);
            } else {
                addRichCorrectAnswer(frogId, solution);
            }
        }
    }

    /**
     * Rebinds only when a text answer was built, after applying the text color, so the spans pick
     * up colors resolved from the new theme.
     */
    @Override
    public void applyTheme() {
        super.applyTheme();

        if (answerView != null) {
            getThemePlugin().applyTextColor(answerView, R.color.text_content);
            bind(scale, solution, showUserAnswer, text);
        }
    }

    /**
     * Scales whichever of the rich section and the plain answer text the last bind created.
     */
    @Override
    public void setFontScale(int scale) {
        if (sectionView != null) {
            sectionView.setFontScale(scale);
        }
        if (answerView != null) {
            UiUtils.setTextSizeSp(answerView, scale);
        }
    }

    /**
     * Builds the section only when the correct answer exists and its type passes isStatus203, and
     * only then reads it as a RichTextAnswer. An empty rich text adds nothing and leaves the view
     * empty.
     */
    private void addRichCorrectAnswer(int scale, QuestionWithSolution solution) {
        Answer correctAnswer = solution.getCorrectAnswer();
        if (correctAnswer == null || !AnswerFormatter.isStatus203(correctAnswer.getType())) {
            return;
        }
        sectionView = new SolutionSectionUbbView(getContext());
        String rtFormat = ((RichTextAnswer) solution.getCorrectAnswer()).getAnswer();
        if (!TextUtils.isEmpty(rtFormat)) {
            sectionView.setUbbContent("答案", scale, rtFormat);
            addView(sectionView);
        }
    }

    /**
     * Colors are resolved on each call, so a rebind after a theme change gets the current values.
     */
    private int correctColor() {
        return ColorResolver.getColor(getContext(), R.color.text_answer_right);
    }

    private int wrongColor() {
        return ColorResolver.getColor(getContext(), R.color.text_answer_wrong);
    }
}
