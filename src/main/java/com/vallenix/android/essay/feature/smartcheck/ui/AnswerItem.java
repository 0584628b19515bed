/*
 * Shows one numbered answer button whose background and text color reflect an answer state.
 * setAnswer writes the 1-based number, then picks a drawable and a color attribute: objective
 * states by a status code, subjective states by a score tested through StatusCodes. The chosen ids
 * go through the theme plugin, and applyTheme reapplies the stored state so a theme change redraws
 * the button. Taps on the inner text view go to whatever listener was set through
 * setOnClickListener.
 */
package com.vallenix.android.essay.feature.smartcheck.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.common.ui.container.FbRelativeLayout;

import unnamed.AnswerAdapter;
import unnamed.R;
import unnamed.StatusCodes;
import unnamed.ThemeAware;
import unnamed.UiUtils;

public class AnswerItem extends FbRelativeLayout implements ThemeAware {
    private static final int minHeight = UiUtils.dpToPx(45);
    /**
     * The last state passed to setAnswer, kept so applyTheme can redraw it; it is null until the
     * first bind.
     */
    private AnswerState answerState;
    private OnClickListener clickListener;
    private TextView answerText;

    /**
     * Holds the zero-based position and a marked flag; the flag picks the _marked variant of every
     * drawable chosen below.
     */
    public static class AnswerState {
        private int index;
        private boolean marked;

        public int getIndex() {
            return index;
        }

        public boolean isMarked() {
            return marked;
        }
    }

    public static class SubjectiveAnswerState extends AnswerState {
        private int score;

        public int getScore() {
            return score;
        }
    }

    public static class ObjectiveAnswerState extends AnswerState {
        private int status;

        public int getStatus() {
            return status;
        }
    }

    public AnswerItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AnswerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnswerItem(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.view_answer_item, this);
        setMinimumHeight(minHeight);
        answerText = (TextView) findViewById(R.id.btn_answer);
        // The field is read at tap time, so a listener set later still takes effect, and a tap
        // with no listener set does nothing.
        answerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    /**
     * Looks up the state for this position in the adapter and shows it through setAnswer.
     */
    public void bindAnswer(AnswerAdapter adapter, int position) {
        setAnswer(adapter.getAnswerItemState(position));
    }

    public void setAnswer(AnswerState answerItemState) {
        answerState = answerItemState;
        // Index 0 is shown as "1".
        String text = String.valueOf(answerItemState.getIndex() + 1);
        answerText.setText(text);

        // Any state that is not an ObjectiveAnswerState is cast to SubjectiveAnswerState, so a
        // plain AnswerState throws ClassCastException here.
        if (answerItemState instanceof ObjectiveAnswerState) {
            applyObjectiveState((ObjectiveAnswerState) answerItemState);
        } else {
            applySubjectiveState((SubjectiveAnswerState) answerItemState);
        }
    }

    private void applyObjectiveState(ObjectiveAnswerState state) {
        int btnDrawableId;
        int textColorId;
        // Status 1 picks the answered look, 0 the not-answered look, and every other value the
        // cant-be-answered look.
        if (state.getStatus() == 1) {
            btnDrawableId = state.isMarked() ? R.drawable.answer_btn_answered_marked : R.drawable.answer_btn_answered;
            textColorId = R.attr.text_answer_answered;
        } else if (state.getStatus() == 0) {
            btnDrawableId = state.isMarked() ? R.drawable.answer_btn_not_answered_marked : R.drawable.answer_btn_not_answered;
            textColorId = R.attr.text_answer_not_answered;
        } else {
            btnDrawableId = state.isMarked() ? R.drawable.answer_btn_cant_be_answered_marked : R.drawable.answer_btn_cant_be_answered;
            textColorId = R.attr.text_answer_cant_answer;
        }
        getThemePlugin().applyBackground((View) answerText, btnDrawableId).applyTextColor(answerText, textColorId);
    }

    private void applySubjectiveState(SubjectiveAnswerState state) {
        // The answered color is the default; only the isStateTen and isStateEleven branches
        // replace it.
        int textColorId = R.attr.text_answer_answered;
        int btnDrawableId;
        // The checks run in order and the first match wins; a score that matches none of them
        // falls through to the half drawables.
        if (StatusCodes.isStateTen(state.getScore())) {
            btnDrawableId = state.isMarked() ? R.drawable.answer_btn_cant_be_answered_marked : R.drawable.answer_btn_cant_be_answered;
            textColorId = R.attr.text_answer_not_answered;
        } else if (StatusCodes.isStateEleven(state.getScore())) {
            btnDrawableId = state.isMarked() ? R.drawable.answer_btn_cant_be_answered_marked : R.drawable.answer_btn_cant_be_answered;
            textColorId = R.attr.text_answer_cant_answer;
        } else if (StatusCodes.isStateOne(state.getScore())) {
            btnDrawableId = state.isMarked() ? R.drawable.answer_btn_right_marked : R.drawable.answer_btn_right;
        } else if (StatusCodes.isStateNone(state.getScore())) {
            btnDrawableId = state.isMarked() ? R.drawable.answer_btn_wrong_marked : R.drawable.answer_btn_wrong;
        } else {
            btnDrawableId = state.isMarked() ? R.drawable.answer_btn_half_marked : R.drawable.answer_btn_half;
        }
        getThemePlugin().applyBackground((View) answerText, btnDrawableId).applyTextColor(answerText, textColorId);
    }

    /**
     * Stores the listener instead of attaching it to this layout, so only taps on answerText
     * trigger it.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void applyTheme() {
        // Going back through setAnswer resolves the drawable and color again against the current
        // theme.
        if (answerState != null) {
            setAnswer(answerState);
        }
    }
}
