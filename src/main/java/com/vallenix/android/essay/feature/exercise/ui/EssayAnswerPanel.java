/*
 * Inflates a layout holding one text view and shows a given answer string in it. Init inflates
 * into this panel and binds the view, so setAnswerText needs init to have run first.
 */
package com.vallenix.android.essay.feature.exercise.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbLinearLayout;

import unnamed.R;

public class EssayAnswerPanel extends FbLinearLayout {

    @BindView(R.id.answer_view)
    TextView answerView;

    public EssayAnswerPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EssayAnswerPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EssayAnswerPanel(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        // Passing true attaches the inflated layout as children of this panel, and
        // ButterKnife.bind then searches them for answer_view.
        inflater.inflate(R.layout.essay_answer_panel, this, true);
        ButterKnife.bind(this);
    }

    public void setAnswerText(String answerText) {
        answerView.setText(answerText);
    }
}
