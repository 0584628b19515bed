/*
 * A solution section whose body is a plain TextView showing a string under the inherited label. It
 * recolors the text through the theme plugin and applies the font scale as an sp size through
 * UiUtils.
 */
package com.vallenix.android.uni.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.live.puzzle.R;

import unnamed.FontScalable;
import unnamed.UiUtils;

public class SolutionSectionTextView extends SolutionSectionView<TextView, String> implements FontScalable {
    public SolutionSectionTextView(Context context) {
        super(context);
    }

    public SolutionSectionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SolutionSectionTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getContentLayoutId() {
        return 2130969482;
    }

    @Override
    protected void bindContent(TextView content, String s) {
        // A null string is passed straight to setText, which shows empty text.
        content.setText(s);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // content is the inflated body TextView, so this colors the body, while the base class
        // colors the label.
        getThemePlugin().applyTextColor(content, R.color.text_content);
    }

    @Override
    public void setFontScale(int scale) {
        // Only the body text is resized; the label keeps its size.
        UiUtils.setTextSizeSp(content, scale);
    }
}
