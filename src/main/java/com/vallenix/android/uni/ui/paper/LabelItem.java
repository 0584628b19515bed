/*
 * Displays one label row with its name, difficulty and paper count. init inflates the layout,
 * applies fixed padding, centres children vertically and binds the annotated views through
 * Injector, so setLabel has views to write to only after init. setLabel then passes the label's
 * meta values as format arguments to string resources.
 */
package com.vallenix.android.uni.ui.paper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbRelativeLayout;
import com.vallenix.android.uni.data.paper.Label;
import com.live.puzzle.R;

import unnamed.DimensionConfig;

public class LabelItem extends FbRelativeLayout {
    /**
     * Horizontal padding is 15dp converted to pixels once, when the class loads. Vertical padding
     * reuses the shared edge margin from DimensionConfig.
     */
    private static final int paddingHorizontal = SizeUtils.dp2px(15);
    private static final int paddingVertical = DimensionConfig.marginEdge;
    @ViewId(R.id.title)
    private TextView titleView;
    @ViewId(R.id.difficulty)
    private TextView difficultyView;
    @ViewId(R.id.paper_count)
    private TextView countView;

    public LabelItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LabelItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabelItem(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(2130969425, this, true);
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        setGravity(Gravity.CENTER_VERTICAL);
        // Injection comes after inflation because the @ViewId fields can only be matched to views
        // already added to this layout.
        Injector.inject(this, this);
    }

    public void setLabel(Label label) {
        titleView.setText(label.getName());
        // Both numbers come from getLabelMeta(), so the label must carry meta. Each value is
        // passed as the format argument of its own string resource.
        difficultyView.setText(getContext().getString(2131428594, label.getLabelMeta().getDifficulty()));
        countView.setText(getContext().getString(R.string.paper_count, label.getLabelMeta().getPaperCount()));
    }
}
