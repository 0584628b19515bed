/*
 * A solution section whose body is a NameDescFlowLayout showing a NameDesc array under the
 * inherited label. A click listener stored here is handed to the flow layout each time content is
 * bound.
 */
package com.vallenix.android.uni.ui.question;

import android.content.Context;
import android.util.AttributeSet;

import com.vallenix.android.uni.data.question.NameDesc;
import com.vallenix.android.uni.ui.FlowLayout;
import com.vallenix.android.uni.ui.NameDescFlowLayout;

public class SolutionSectionNameDescFlowView extends SolutionSectionView<NameDescFlowLayout, NameDesc[]> {

    private FlowLayout.ItemClickListener<NameDesc> delegate;

    public SolutionSectionNameDescFlowView(Context context) {
        super(context);
    }

    public SolutionSectionNameDescFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SolutionSectionNameDescFlowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getContentLayoutId() {
        return 2130969480;
    }

    @Override
    protected void bindContent(NameDescFlowLayout content, NameDesc[] nameDescs) {
        if (delegate != null) {
            content.setDelegate(delegate);
        }
        content.setItems(nameDescs);
    }

    /**
     * Only reaches the layout at the next setLabelAndContent call; calling it after binding does
     * not update the bound layout.
     */
    public void setDelegate(FlowLayout.ItemClickListener<NameDesc> delegate) {
        this.delegate = delegate;
    }
}
