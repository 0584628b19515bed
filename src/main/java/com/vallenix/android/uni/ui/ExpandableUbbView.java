/*
 * A collapsible block of UBB content. It starts with the content hidden and only the expand button
 * shown. Expanding removes the line limit, re-parses the content, swaps to the fold button and
 * allows touches on the content. Folding reverses those steps and calls the attached FoldListener.
 * Touch on the content is forbidden whenever it is collapsed. A FoldListener must be attached
 * before the fold button is clicked, because its onFold is called directly.
 */
package com.vallenix.android.uni.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.data.UbbView.HighlightAreas;
import com.vallenix.android.common.ui.container.FbFrameLayout;
import com.live.puzzle.R;

import unnamed.FontScalable;

public class ExpandableUbbView extends FbFrameLayout implements FontScalable {

    @ViewId(R.id.divider)
    private TextView labelView;

    @ViewId(R.id.ubb_root)
    private UniUbbView ubbContent;

    @ViewId(R.id.btn_expand)
    private TextView btnExpand;

    @ViewId(R.id.btn_fold)
    private TextView btnFold;

    private FoldListener foldListener;

    public ExpandableUbbView(Context context) {
        super(context);
    }

    public ExpandableUbbView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ExpandableUbbView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(2130969404, this);
        Injector.inject(this, this);
        // Collapsed content starts with touch disabled; the expand and fold handlers toggle this
        // together with visibility.
        ubbContent.setForbidTouch(true);

        btnExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ubbContent.setVisibility(View.VISIBLE);
                // The line limit is lifted before parsing, so the re-parse lays out the full text.
                ubbContent.setMaxLines(Integer.MAX_VALUE);
                ubbContent.parseUbb((HighlightAreas) null);
                btnExpand.setVisibility(View.GONE);
                btnFold.setVisibility(View.VISIBLE);
                ubbContent.setForbidTouch(false);
            }
        });
        // Sets the initial collapsed state: content and fold button hidden, expand button visible.
        ubbContent.setVisibility(View.GONE);
        btnFold.setVisibility(View.GONE);
        btnFold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ubbContent.setVisibility(View.GONE);
                btnExpand.setVisibility(View.VISIBLE);
                btnFold.setVisibility(View.GONE);
                foldListener.onFold();
                ubbContent.setForbidTouch(true);
            }
        });
    }

    public void setScrollView(ScrollView sv) {
        ubbContent.setScrollView(sv);
    }

    public void setUbbContent(int type, String content) {
        ubbContent.setUbbContent(type, content);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Re-parses the content whenever the theme is applied, as well as recolouring the label
        // and buttons.
        ubbContent.parseUbb((HighlightAreas) null);
        getThemePlugin().applyTextColor(labelView, 2131690302);
        getThemePlugin().applyTextColor(btnExpand, R.color.text_emph).applySecondaryBackground(btnExpand, 2130839428);
        getThemePlugin().applyTextColor(btnFold, R.color.text_emph).applySecondaryBackground(btnFold, 2130839431);
    }

    @Override
    public void setFontScale(int fontSize) {
        ubbContent.setFontScale(fontSize);
    }

    /**
     * attach stores the listener in the view's private field, so only one listener is active at a
     * time; onFold is a no-op unless a subclass overrides it.
     */
    public abstract static class FoldListener {
        public void attach(ExpandableUbbView view) {
            view.foldListener = this;
        }

        public void onFold() {}
    }
}
