/*
 * Fills an expandable card with a solution's reference answer. init inflates the panel layout and
 * binds solutionView. bindSolution then looks up the accessory stored under the key reference and,
 * if its content is not empty, shows that content in a new UbbView as the card body under a fixed
 * title.
 */
package com.vallenix.android.essay.feature.exercise.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.essay.data.question.QuestionSolution;
import com.vallenix.android.essay.data.question.SolutionAccessory;
import com.vallenix.android.ubb.UbbView;
import com.vallenix.android.ui.ExpandableCardView;

import unnamed.R;
import unnamed.StringUtils2;
import unnamed.UbbDefaultListener;

public class EssaySolutionPanel extends FbLinearLayout {
    @BindView(R.id.solution_view)
    ExpandableCardView solutionView;

    public EssaySolutionPanel(Context context) {
        super(context);
    }

    public EssaySolutionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EssaySolutionPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.essay_solution_panel, this, true);
        ButterKnife.bind(this);
    }

    /**
     * solution must not be null. The card is left as it was when the accessory is absent or its
     * content is empty.
     */
    public void bindSolution(QuestionSolution solution) {
        SolutionAccessory references = solution.getSolutionAccessory("reference");
        if (references != null && !StringUtils2.isEmpty(references.getContent())) {
            UbbView ubbView = new UbbView(getContext());
            ubbView.setDelegate(new UbbDefaultListener());
            ubbView.setIndent(false);
            ubbView.setUbb(references.getContent());
            // The title is set only on this path, together with the content.
            this.solutionView.setTitle("参考答案");
            this.solutionView.setContent(ubbView);
        }
    }
}
