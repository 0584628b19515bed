/*
 * Renders one keypoint as a row in an indented tree list. `init` inflates the row layout and fills
 * the `@ViewId` fields. `bind` then sets the title with its question count, shows or hides the
 * choice-only marker and decides whether the row is clickable. It also updates the tree indicator
 * and divider padding. A click on an enabled row goes to the listener passed to `setDelegate`, so
 * that call must come before the row can be clicked.
 */
package com.vallenix.android.uni.ui.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbFrameLayout;
import com.vallenix.android.uni.data.Keypoint;
import com.vallenix.android.uni.ui.treeview.TreeLevelIndicator;
import com.live.puzzle.R;

import unnamed.LabelTextUtils;
import unnamed.SpanUtils2;
import unnamed.UiUtils;

public class GiantItemView extends FbFrameLayout {
    /**
     * 40dp converted to pixels once when the class loads, then used as the divider's left padding
     * when `hideDivider` is set.
     */
    private static final int indent = UiUtils.dpToPx(40);

    @ViewId(R.id.indicator)
    private TreeLevelIndicator indicator;
    @ViewId(R.id.title)
    private TextView textTitle;
    @ViewId(R.id.divider_container)
    private View dividerContainer;
    @ViewId(R.id.choice_only)
    private View choiceOnlyView;

    /**
     * Receives clicks on enabled rows; `onClick` calls it directly, so it must be set before any
     * enabled row is clicked.
     */
    private OnKeypointClickListener delegate;
    private Keypoint keypoint;

    public GiantItemView(Context context) {
        super(context);
    }

    public GiantItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiantItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        // Inflating with this view as root makes the layout's views children of this view, which
        // `inject` then binds into the annotated fields, so `inject` must come after `inflate`.
        inflater.inflate(R.layout.giant_keypoint, this);
        Injector.inject(this, this);
        setId(R.id.keypoint_level_item);
    }

    public void bind(final Keypoint keypoint, int level, boolean lastChild, boolean lastLevel,
            boolean hideDivider) {
        this.keypoint = keypoint;
        bindTitle(keypoint, keypoint.isChoiceOnly());
        choiceOnlyView.setVisibility(keypoint.isChoiceOnly() ? View.VISIBLE : View.GONE);

        // Only keypoints with questions that are not choice-only can be opened
        if (!keypoint.isChoiceOnly() && keypoint.getCount() > 0) {
            // `setOnClickListener` also makes the view clickable, and the anonymous listener
            // captures the `keypoint` of this bind, so a click reports the keypoint currently
            // shown.
            setEnabled(true);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    delegate.onKeypointClick(keypoint);
                }
            });
        } else {
            // A listener from an earlier bind stays attached; disabling is what stops it, since a
            // disabled View does not deliver clicks.
            setEnabled(false);
        }

        // The fourth argument is true for every non-root level, for example false at level 0 and
        // true at level 2.
        indicator.update(level, lastChild, lastLevel, level > 0, hideDivider);

        if (hideDivider) {
            dividerContainer.setPadding(indent, 0, 0, 0);
        } else {
            // Padding is reset explicitly so a reused row bound earlier with `hideDivider` does
            // not keep the 40dp indent.
            dividerContainer.setPadding(0, 0, 0, 0);
        }
    }

    private void bindTitle(Keypoint keypoint, boolean choiceOnly) {
        LabelTextUtils.setLabeledText(getContext(), textTitle, keypoint.getName(),
                keypoint.isOptional());

        if (!choiceOnly) {
            // Two leading spaces separate the count from the name; a count of 12 gives "  12道" in
            // the secondary text style.
            String countDesc = String.format("  %d道", keypoint.getCount());
            // `append` adds to the labeled name set just above, so this must run after
            // `setLabeledText`.
            textTitle.append(
                    SpanUtils2.createAppearanceSpan(getContext(), countDesc, R.style.TextSecondary));
        }
    }

    public TreeLevelIndicator getIndicator() {
        return indicator;
    }

    public Keypoint getKeypoint() {
        return keypoint;
    }

    public static abstract class OnKeypointClickListener {
        public abstract void onKeypointClick(Keypoint keypoint);
    }

    public void setDelegate(OnKeypointClickListener delegate) {
        this.delegate = delegate;
    }
}
