/*
 * A frame-based tree row for a keypoint extension. init inflates the row layout, binds the
 * annotated views and gives every instance the same view id. applyTheme sets the arrow background
 * and, while the keypoint field is non-null, rebuilds the title through bindTitle so its text
 * matches the current theme.
 */
package com.vallenix.android.uni.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbFrameLayout;
import com.vallenix.android.uni.data.Keypoint;
import com.vallenix.android.uni.ui.treeview.TreeLevelIndicator;
import com.live.puzzle.R;

import unnamed.LabelTextUtils;
import unnamed.UiUtils;

public class KeypointExtensionItemView extends FbFrameLayout {

    private static final int indentWidth = UiUtils.dpToPx(40);

    @ViewId(R.id.tree_level_indicator)
    private TreeLevelIndicator indicator;

    @ViewId(R.id.text_title)
    private TextView textTitle;

    @ViewId(R.id.divider_container)
    private View dividerContainer;
    @ViewId(R.id.image_arrow)
    private ImageView arrowRight;

    private Keypoint keypoint;

    public KeypointExtensionItemView(Context context) {
        super(context);
    }

    public KeypointExtensionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeypointExtensionItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(final Context context, final LayoutInflater inflater,
            final AttributeSet attrs) {

        super.init(context, inflater, attrs);

        inflater.inflate(2130968744, this);
        // The @ViewId fields are not assigned elsewhere, so this step after inflation is what
        // applyTheme relies on.
        Injector.inject(this, this);
        setId(2131821401);
    }

    private void bindTitle(final Keypoint keypoint) {
        // The name and the optional flag both go to LabelTextUtils, which writes the title text.
        LabelTextUtils.setLabeledText(getContext(), textTitle, keypoint.getName(), keypoint.isOptional());
    }

    @Override
    public void applyTheme() {
        getThemePlugin().applyBackground(arrowRight, 2130839430);
        // Without a keypoint there is no title to rebuild, so only the arrow is themed.
        if (keypoint != null) {
            bindTitle(keypoint);
        }
    }
}
