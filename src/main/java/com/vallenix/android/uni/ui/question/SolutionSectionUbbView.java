/*
 * A solution section whose body is a UniUbbView, bound with a source id and UBB markup packed into
 * a Pair. setUbbContent builds the pair for callers and goes through the inherited
 * setLabelAndContent.
 */
package com.vallenix.android.uni.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.ScrollView;

import com.vallenix.android.uni.ui.UniUbbView;

import unnamed.FontScalable;

public class SolutionSectionUbbView extends SolutionSectionView<UniUbbView, Pair<Integer, String>> implements FontScalable {
    public SolutionSectionUbbView(Context context) {
        super(context);
    }

    public SolutionSectionUbbView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SolutionSectionUbbView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Passes the enclosing ScrollView to the content view; content is created in init, so this can
     * be called any time after construction.
     */
    public void setScrollView(ScrollView scrollView) {
        content.setScrollView(scrollView);
    }

    /**
     * For example a label, 5 and some markup become Pair(5, markup), which bindContent unpacks as
     * first and second.
     */
    public void setUbbContent(String label, int sourceId, String ubbContent) {
        setLabelAndContent(label, new Pair<Integer, String>(sourceId, ubbContent));
    }

    @Override
    protected int getContentLayoutId() {
        return 2130969483;
    }

    @Override
    protected void bindContent(UniUbbView content, Pair<Integer, String> data) {
        content.setUbbContent(data.first, data.second);
    }

    @Override
    public void setFontScale(int scale) {
        // Font scaling is left entirely to the UBB view; the label is not resized.
        content.setFontScale(scale);
    }
}
