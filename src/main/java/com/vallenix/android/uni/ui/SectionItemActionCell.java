/*
 * A section row with a label, a divider and an action text whose color follows its enabled state.
 * SectionItemCell inflates the layout given by getLayoutId and calls bindContent with the parsed
 * title and divider flag. setAction and applyTheme both pick the emphasized or hint color from the
 * enabled flag. As a result, reapplying the theme keeps the action color in line with the last
 * setAction call.
 */
package com.vallenix.android.uni.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.common.annotation.ViewId;
import com.live.puzzle.R;

public class SectionItemActionCell extends SectionItemCell {

    @ViewId(R.id.text_label)
    private TextView labelView;
    @ViewId(R.id.divider_section)
    private View sectionDivider;
    @ViewId(R.id.text_content)
    private TextView contentView;
    @ViewId(R.id.text_action)
    private TextView actionView;

    public SectionItemActionCell(final Context context, final AttributeSet attrs,
            final int defStyle) {

        super(context, attrs, defStyle);
    }

    public SectionItemActionCell(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionItemActionCell(final Context context) {
        super(context);
    }

    public void setAction(final String text, final boolean enabled) {
        actionView.setText(text);
        actionView.setEnabled(enabled);
        // Enabled actions use the emphasized color and disabled ones use the hint color, the same
        // choice applyTheme makes later.
        if (enabled) {
            getThemePlugin().applyTextColor(actionView, R.color.text_emph);
        } else {
            getThemePlugin().applyTextColor(actionView, R.color.text_hint);
        }
    }

    public TextView getLabelView() {
        return labelView;
    }

    @Override
    protected void bindContent() {
        labelView.setText(title);
        // INVISIBLE rather than GONE keeps the divider's space, so the layout does not shift when
        // the divider is hidden.
        sectionDivider.setVisibility(showDivider ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return 2130969469;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyTextColor(contentView, 2131690218);
        // Reads the enabled state left by setAction instead of keeping a separate flag, so the
        // color survives a theme change.
        if (actionView.isEnabled()) {
            getThemePlugin().applyTextColor(actionView, R.color.text_emph);
        } else {
            getThemePlugin().applyTextColor(actionView, R.color.text_hint);
        }
    }
}
