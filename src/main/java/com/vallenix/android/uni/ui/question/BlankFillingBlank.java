/*
 * One editable blank: an EditText above a divider line whose colour follows whether the text field
 * has focus. Text is set with setBlankText and read back trimmed. The text size starts from the
 * BitmapConfig quality value and can be changed later through setFontScale.
 */
package com.vallenix.android.uni.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.theme.ThemePlugin;
import com.live.puzzle.R;

import unnamed.BitmapConfig;
import unnamed.FontScalable;
import unnamed.UiUtils;

/**
 * 填写的空
 */
public class BlankFillingBlank extends FbLinearLayout implements FontScalable {
    @ViewId(R.id.blank_view)
    private EditText blankView;

    @ViewId(R.id.divider)
    private View divider;

    public BlankFillingBlank(Context context) {
        super(context);
    }

    public BlankFillingBlank(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlankFillingBlank(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        inflater.inflate(2130969391, this, true);
        setOrientation(VERTICAL);
        // Must follow the inflate call, since it looks up blankView and divider in the inflated
        // layout.
        Injector.inject(this, this);

        setFontScale(BitmapConfig.getInstance().getQuality());
        // Every blank inflates the same view id, so automatic state saving is off; otherwise
        // restored text could land in the wrong blank or overwrite what setBlankText put there.
        blankView.setSaveEnabled(false);
        blankView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Each focus change recolours the divider.
                updateDividerColor(hasFocus);
            }
        });
    }

    public void setBlankText(String text) {
        blankView.setText(text);
    }

    public void updateDividerColor(boolean focused) {
        ThemePlugin plugin = getThemePlugin();
        if (focused) {
            plugin.applySecondaryBackground(divider, 2131689651);
        } else {
            plugin.applySecondaryBackground(divider, 2131689650);
        }
    }

    public String getBlankText() {
        // Trimmed, so input made only of spaces reads as "".
        return blankView.getText().toString().trim();
    }

    @Override
    public void applyTheme() {
        // Redraws the divider for the current focus, so a theme switch keeps the focused look.
        updateDividerColor(blankView.hasFocus());
    }

    @Override
    public void setFontScale(int size) {
        UiUtils.setTextSizeSp(blankView, size);
    }
}
