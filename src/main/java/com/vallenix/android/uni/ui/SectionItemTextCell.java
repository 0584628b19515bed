/*
 * A section row with a label, a content text with an optional placeholder, a description, an arrow
 * and a divider. bindContent applies the parsed title, arrow and divider flags, and for a wide
 * layout it re-margins the text container. setContent stores its value, so applyTheme can run it
 * again to recolor the content under a new theme.
 */
package com.vallenix.android.uni.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.common.annotation.ViewId;
import com.live.puzzle.R;

import unnamed.DimensionConfig;
import unnamed.StringUtils2;

public class SectionItemTextCell extends SectionItemCell {

    @ViewId(R.id.text_label)
    protected TextView labelView;
    @ViewId(R.id.divider_section)
    private View sectionDivider;
    @ViewId(R.id.divider_label)
    protected TextView labelDivider;
    @ViewId(R.id.text_content)
    private TextView contentView;
    @ViewId(R.id.text_desc)
    private TextView descView;
    @ViewId(R.id.view_text_container)
    private View textContainer;
    @ViewId(R.id.image_arrow)
    private ImageView arrowView;

    private String content;

    public SectionItemTextCell(final Context context, final AttributeSet attrs,
            final int defStyle) {

        super(context, attrs, defStyle);
    }

    public SectionItemTextCell(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionItemTextCell(final Context context) {
        super(context);
    }

    /**
     * Empty content falls back to the subtitle, shown as a placeholder in the edit-hint color, and
     * with neither the text is cleared. For example, empty content with the subtitle "Not set"
     * shows "Not set" as a hint, while the content "Math" shows "Math" in the hint color.
     */
    public void setContent(final String content) {
        this.content = content;
        if (StringUtils2.isEmpty(content)) {
            if (StringUtils2.isNotEmpty(subtitle)) {
                contentView.setText(subtitle);
                getThemePlugin().applyTextColor(contentView, R.color.text_edit_hint);
            } else {
                // default to empty
                contentView.setText("");
            }
        } else {
            contentView.setText(content);
            getThemePlugin().applyTextColor(contentView, R.color.text_hint);
        }
    }

    public TextView getLabelView() {
        return labelView;
    }

    public void setArrowVisible(final boolean visible) {
        arrowView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setDividerVisible(final boolean visible) {
        // Also updates the inherited field, so showDivider always matches what is on screen.
        showDivider = visible;
        sectionDivider.setVisibility(showDivider ? View.VISIBLE : View.INVISIBLE);
    }

    public TextView getDescView() {
        return descView;
    }

    @Override
    protected void bindContent() {
        labelView.setText(title);
        setArrowVisible(showArrow);
        setDividerVisible(showDivider);
        // A wide row gets a full-width text container inset by marginEdge on the left, top and
        // right, with no bottom margin.
        if (wideLayout) {
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(itemMargin, itemMargin, itemMargin, 0);
            textContainer.setLayoutParams(params);
        }
    }

    @Override
    protected int getLayoutId() {
        return 2130969470;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Running setContent again with the stored value reapplies the placeholder or content
        // color for the current theme.
        setContent(content);
        getThemePlugin().applyImage(arrowView, R.drawable.arrow_right);
    }

    private static final int itemMargin = DimensionConfig.marginEdge;
}
