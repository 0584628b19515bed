/*
 * Renders one history keypoint as a row in an indented tree list, without any click handling.
 * `init` inflates the row layout, binds the `@ViewId` fields and assigns the view a fixed id.
 * `bind` stores the keypoint and styles the title by tree depth. It also writes the question count
 * into its own text view, then updates the tree indicator and divider padding.
 */
package com.vallenix.android.uni.ui.list;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbRelativeLayout;
import com.vallenix.android.uni.data.list.QKeypoint;
import com.vallenix.android.uni.ui.treeview.TreeLevelIndicator;
import com.live.puzzle.R;

import unnamed.LabelTextUtils;
import unnamed.SpanUtils2;
import unnamed.UiUtils;

public class HistoryItemView extends FbRelativeLayout {
    /**
     * 40dp in pixels, applied as the divider's left padding when `hideDivider` is set.
     */
    private static final int indent = UiUtils.dpToPx(40);

    @ViewId(R.id.indicator)
    private TreeLevelIndicator indicator;
    @ViewId(R.id.title)
    private TextView textTitle;
    @ViewId(R.id.subject_count)
    private TextView subjectCount;
    @ViewId(R.id.divider_container)
    private View dividerContainer;

    private QKeypoint keypoint;

    public HistoryItemView(Context context) {
        super(context);
    }

    public HistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);

        inflater.inflate(R.layout.history_keypoint, this);
        Injector.inject(this, this);
        setId(2131822351);
    }

    public void bind(QKeypoint keypoint, int level, boolean lastChild, boolean lastLevel,
            boolean hideDivider) {
        this.keypoint = keypoint;
        bindTitle(keypoint, level);

        // The fourth argument is true for any level above 0, so the root row is the only one
        // passed false.
        indicator.update(level, lastChild, lastLevel, level > 0, hideDivider);

        if (hideDivider) {
            dividerContainer.setPadding(indent, 0, 0, 0);
        } else {
            // Resetting to zero keeps a reused row from carrying the indent of an earlier bind
            // with `hideDivider`.
            dividerContainer.setPadding(0, 0, 0, 0);
        }
    }

    private void bindTitle(QKeypoint keypoint, int level) {
        LabelTextUtils.setLabeledText(getContext(), textTitle, keypoint.getName(),
                keypoint.isOptional());

        // Deeper levels use smaller, regular titles; the top level is bold
        if (level > 1) {
            // `setTextSize` with one argument uses sp: levels 2 and deeper get 14, level 1 gets
            // 15, and level 0 gets 16.
            textTitle.setTextSize(14);
            // Every branch sets the typeface as well as the size, because a reused view may still
            // be bold from an earlier top-level bind.
            textTitle.setTypeface(Typeface.DEFAULT);
        } else if (level > 0) {
            textTitle.setTextSize(15);
            textTitle.setTypeface(Typeface.DEFAULT);
        } else {
            textTitle.setTextSize(16);
            textTitle.setTypeface(Typeface.DEFAULT_BOLD);
        }

        if (keypoint.getCount() > 0) {
            // No leading spaces are needed here since the count has its own view; a count of 5
            // shows "5道".
            String countDesc = String.format("%d道", keypoint.getCount());
            subjectCount.setText(
                    SpanUtils2.createAppearanceSpan(getContext(), countDesc, R.style.TextSecondary));
        } else {
            // A count of zero or less clears the view, so a reused row does not show the previous
            // keypoint's count.
            subjectCount.setText("");
        }
    }

    public TreeLevelIndicator getIndicator() {
        return indicator;
    }

    public QKeypoint getKeypoint() {
        return keypoint;
    }
}
