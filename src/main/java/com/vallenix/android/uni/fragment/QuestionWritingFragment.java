/*
 * Shows one writing question of an exercise: a header with the sheet title, question count and a
 * mark toggle, the rendered question text, and the user's saved written answer below it. All data
 * comes from the QuestionDelegate, looked up by the base fragment's arrayIndex or questionId, so
 * the fragment keeps no question data of its own. When the base reports a loaded question,
 * showQuestion binds the header, renders the text and ends in refreshAnswer. Tapping the answer
 * input area hands control back to the delegate.
 */
package com.vallenix.android.uni.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.common.data.IQuestion;
import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.data.question.Question;
import com.vallenix.android.uni.data.question.Sheet;
import com.vallenix.android.uni.data.question.UserAnswer;
import com.vallenix.android.uni.data.question.WritingAnswer;
import com.vallenix.android.uni.fragment.base.BaseQuestionFragment;
import com.vallenix.android.uni.ui.UniUbbView;
import com.vallenix.android.uni.ui.question.QuestionIndexView;
import com.vallenix.android.uni.ui.question.QuestionPanel;
import com.live.puzzle.R;

import unnamed.CourseManager;
import unnamed.ExerciseQuestionList;
import unnamed.QuestionContentRenderer;

public class QuestionWritingFragment extends BaseQuestionFragment {
    @BindView(R.id.question_desc)
    UniUbbView descView;
    @BindView(R.id.question_index)
    QuestionIndexView indexView;
    @BindView(R.id.container)
    ViewGroup container;
    @BindView(R.id.text_answer_input)
    View inputView;

    /**
     * The answer view currently in container, kept so refreshAnswer can remove it before adding a
     * new one; null until a non-empty answer is first shown.
     */
    View answerView;
    QuestionDelegate delegate;

    @Override
    protected void onQuestionLoaded(int offset, IQuestion question) {
        showQuestion(offset, (Question) question);
    }
    @Override
    protected void onQuestionReady(IQuestion question) {
        onQuestionShown((Question) question);
    }
    @Override
    protected IQuestion getQuestion() {
        return getCurrentQuestion();
    }

    /**
     * Only the three ids go into the arguments Bundle; the delegate lives in a field, so it is not
     * part of the saved arguments and has to be supplied again to any instance built another way.
     */
    public static QuestionWritingFragment newInstance(int exerciseId, int questionId, int arrayIndex,
                                                QuestionDelegate delegate) {
        QuestionWritingFragment fragment = new QuestionWritingFragment();
        Bundle args = new Bundle();
        args.putInt("exerciseId", exerciseId);
        args.putInt("questionId", questionId);
        args.putInt("arrayIndex", arrayIndex);
        fragment.setArguments(args);
        fragment.setDelegate(delegate);
        return fragment;
    }

    public QuestionWritingFragment setDelegate(QuestionDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.question_writing;
    }

    protected Question getCurrentQuestion() {
        return delegate.getQuestion(arrayIndex);
    }

    @Override
    protected void showError() {
        delegate.loadQuestion(arrayIndex);
    }

    protected void showQuestion(int offset, Question question) {
        String title = "";
        int questionCount = 0;

        // Title and count stay "" and 0 when the exercise or its sheet is missing, but
        // getExerciseInfo itself must be non-null because isOptional is read from it below.
        ExerciseQuestionList exerciseQuestionList = delegate.getExerciseInfo();
        Exercise exercise = exerciseQuestionList.getExercise();
        if (exercise != null && exercise.getSheet() != null) {
            Sheet sheet = exercise.getSheet();
            title = sheet.getName();
            questionCount = sheet.getQuestionCount();
        }
        // The mark toggle writes straight back through the delegate, keyed by questionId, while
        // the position shown is arrayIndex.
        indexView.bind(title, questionCount, arrayIndex, true,
                delegate.isMarked(questionId), QuestionPanel.Mode.QUESTION,
                marked -> delegate.setMarked(questionId, marked));

        int courseId = CourseManager.getInstance().getCurrentCourseId();
        QuestionContentRenderer.render(descView, courseId, offset, question, true,
                exerciseQuestionList.isOptional(arrayIndex));

        refreshAnswer();
    }

    public void refreshAnswer() {
        if (delegate == null) {
            return;
        }
        // These guards make refreshAnswer a no-op when no delegate is set or the question at
        // arrayIndex is not loaded yet.
        Question question = delegate.getQuestion(arrayIndex);
        if (question == null) {
            return;
        }
        String answer = "";
        UserAnswer userAnswer;
        if (question != null &&
                (userAnswer = delegate.getExerciseInfo().getUserAnswer(arrayIndex)) != null &&
                userAnswer.getAnswer() != null) {
            // A stored answer must be a WritingAnswer; any other answer type fails this cast.
            answer = ((WritingAnswer) userAnswer.getAnswer()).getAnswer();
        }
        // Removing the old view first keeps repeated refreshes from stacking answer views; if the
        // answer is now empty, nothing replaces it.
        if (answerView != null) {
            container.removeView(answerView);
        }
        if (!ObjectUtils.isEmpty(answer)) {
            answerView = LayoutInflater.from(getContext()).inflate(R.layout.question_writing_answer, null);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            container.addView(answerView, -1, -2);

            TextView contentView = (TextView) answerView.findViewById(R.id.text_answer);
            contentView.setText(answer);
        }
    }

    /**
     * Supplies the exercise data and questions by array index, reloads a question on error, opens
     * the answer editor, and stores mark state per question id.
     */
    public interface QuestionDelegate {
        ExerciseQuestionList getExerciseInfo();
        Question getQuestion(int arrayIndex);
        void loadQuestion(int arrayIndex);
        void openAnswerInput(int arrayIndex);
        boolean isMarked(int questionId);
        void setMarked(int questionId, boolean marked);
    }

    protected void onQuestionShown(Question question) {

    }

    @Override
    protected void onViewsInflated() {
        inputView.setOnClickListener(v -> {
            if (delegate != null) {
                delegate.openAnswerInput(arrayIndex);
            }
        });
    }

    @Override
    public void setFontScale(int fontScale) {
        descView.setFontScale(fontScale);
    }
}
