/*
 * A solution section whose body is an IdNameFlowLayout showing an IdName array, with the label and
 * layout handling inherited from SolutionSectionView. A click listener stored here is passed on to
 * the flow layout each time content is bound.
 */
package com.vallenix.android.uni.ui.question;

import android.content.Context;
import android.util.AttributeSet;

import com.vallenix.android.uni.data.question.solution.IdName;
import com.vallenix.android.uni.ui.FlowLayout;
import com.vallenix.android.uni.ui.IdNameFlowLayout;

public class SolutionSectionIdNameFlowView extends SolutionSectionView<IdNameFlowLayout, IdName[]> {

    private FlowLayout.ItemClickListener<IdName> delegate;

    public SolutionSectionIdNameFlowView(Context context) {
        super(context);
    }

    public SolutionSectionIdNameFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SolutionSectionIdNameFlowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getContentLayoutId() {
        return 2130969479;
    }

    @Override
    protected void bindContent(IdNameFlowLayout content, IdName[] idNames) {
        if (delegate != null) {
            content.setDelegate(delegate);
        }
        content.setItems(idNames);
    }

    /**
     * Takes effect at the next setLabelAndContent call; content that is already bound keeps the
     * listener it was given.
     */
    public void setDelegate(FlowLayout.ItemClickListener<IdName> delegate) {
        this.delegate = delegate;
    }
}
