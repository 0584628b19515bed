/*
 * A section cell showing a label, a content text with a hint fallback, a description, an optional
 * arrow and a divider, built from the view_section_item_text_cell layout. bindViews looks up the
 * child views and applies the attribute fields from the base class. setContent and applyTheme work
 * together: the stored content is re-run through setContent on each theme change so its text color
 * follows the theme plugin.
 */
package com.vallenix.android.essay.ui.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.MarginConfig;
import unnamed.R;
import unnamed.StringUtils2;

public class SectionItemTextCell extends SectionItemCell {

    /**
     * Used as the left, top and right margins of the content container when fullLine is set.
     */
    private static final int cellMargin = MarginConfig.MARGIN_EDGE;

    protected TextView labelView;
    protected TextView dividerLabelView;
    private View contentContainer;
    private TextView contentView;
    private View dividerSection;
    private TextView descView;
    private ImageView arrowView;

    /**
     * The last value given to setContent, kept so applyTheme can redraw the content or hint with
     * the current theme's colors.
     */
    private String content;

    public SectionItemTextCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SectionItemTextCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionItemTextCell(Context context) {
        super(context);
    }

    public void setContent(String content) {
        this.content = content;
        // Show the hint in hint color when there is no content
        if (StringUtils2.isBlank(content)) {
            // Example: with a hint set, setContent("") shows the hint in the text_edit_hint color,
            // while setContent("abc") shows abc in the text_hint color.
            if (StringUtils2.isNotBlank(hint)) {
                contentView.setText(hint);
                getThemePlugin()
                        .applyTextColor(contentView, R.color.text_edit_hint);
            } else {
                // This branch leaves the text color unchanged.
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

    public void setArrowVisible(boolean visible) {
        // GONE removes the arrow's space entirely, unlike the divider, which uses INVISIBLE.
        arrowView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDividerVisible(boolean visible) {
        this.divider = visible;
        // INVISIBLE keeps the divider's space, so hiding it does not change the cell height.
        dividerSection.setVisibility(divider ? VISIBLE : INVISIBLE);
    }

    public TextView getDescView() {
        return descView;
    }

    @Override
    protected void bindViews() {
        contentContainer = findViewById(R.id.container_text);
        labelView = (TextView) findViewById(R.id.text_label);
        dividerLabelView = (TextView) findViewById(R.id.divider_label);
        contentView = (TextView) findViewById(R.id.text_content);
        dividerSection = findViewById(R.id.divider_section);
        descView = (TextView) findViewById(R.id.text_desc);
        arrowView = (ImageView) findViewById(R.id.image_arrow);

        labelView.setText(label);
        setArrowVisible(enterable);
        setDividerVisible(divider);
        if (fullLine) {
            // Replaces the container's layout params from the layout file with full width, wrapped
            // height, cellMargin on the left, top and right, and a bottom margin of 0.
            LinearLayout.LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(cellMargin, cellMargin, cellMargin, 0);
            contentContainer.setLayoutParams(params);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_section_item_text_cell;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Re-running setContent with the stored value reapplies the hint or content color under
        // the new theme.
        setContent(content);
        getThemePlugin().applyImage(arrowView, R.drawable.arrow_right);
    }

}
