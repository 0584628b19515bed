/*
 * Shows a label and one BlankFillingBlank per answer slot under it. setBlanks reuses existing
 * blank views where it can and records the starting texts. getBlanks compares the current texts
 * with those starting texts and returns null when nothing differs. setFontScale passes the size to
 * the label and to every blank.
 */
package com.vallenix.android.uni.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapConfig;
import unnamed.DimensionConfig;
import unnamed.FontScalable;
import unnamed.UiUtils;

/**
 * 填写一系列空
 */
public class BlankFillingPanel extends FbLinearLayout implements FontScalable {
    /**
     * Matches the child views that follow the label, in the same order; child 0 is the label from
     * the layout.
     */
    private List<BlankFillingBlank> blankViews = new ArrayList<BlankFillingBlank>();
    /**
     * Starting texts, with null stored as "", used by getBlanks as the baseline.
     */
    private String[] blankAnswers;

    @ViewId(R.id.label)
    private TextView labelView;

    public BlankFillingPanel(Context context) {
        super(context);
    }

    public BlankFillingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlankFillingPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        inflater.inflate(2130969392, this, true);
        setOrientation(VERTICAL);
        int margin = DimensionConfig.marginNormal;
        setPadding(margin, margin, margin, margin);
        Injector.inject(this, this);

        setFontScale(BitmapConfig.getInstance().getQuality());
    }

    public void setBlanks(String[] blanks) {
        // Shrinking rebuilds everything: all blank views go, and removeViews(1, ...) keeps child
        // 0, the label. With 3 views and 2 blanks, 2 new views are made; with 2 views and 3
        // blanks, both are reused and one is added.
        if (blankViews.size() > blanks.length) {
            blankViews.clear();
            removeViews(1, getChildCount() - 1);
        }
        this.blankAnswers = new String[blanks.length];
        for (int i = 0; i < blanks.length; i++) {
            BlankFillingBlank blankFillingBlank;
            if (i < blankViews.size()) {
                blankFillingBlank = blankViews.get(i);
            } else {
                blankFillingBlank = new BlankFillingBlank(getContext());
                blankViews.add(blankFillingBlank);
                addView(blankFillingBlank);
            }
            if (blanks[i] == null) {
                blankAnswers[i] = "";
            } else {
                blankAnswers[i] = blanks[i];
            }
            // The raw value is passed on, so a null blank shows as empty text.
            blankFillingBlank.setBlankText(blanks[i]);
        }
    }

    public String[] getBlanks() {
        boolean empty = true;
        String[] texts = new String[blankViews.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = blankViews.get(i).getBlankText();
            // Any blank that differs from its starting text marks the panel as changed. Baseline
            // {"", "x"} with nothing typed gives texts equal to the baseline, so the result is
            // null.
            if (!texts[i].equals(blankAnswers[i])) {
                empty = false;
            }
        }
        return empty ? null : texts;
    }

    public int getBlankHeight() {
        // Uses the measured height, so it is only meaningful after a layout pass.
        return getMeasuredHeight() - DimensionConfig.marginNormal;
    }

    @Override
    public void setFontScale(int size) {
        UiUtils.setTextSizeSp(labelView, size);
        // blankViews is set by a field initializer, which runs only after the superclass
        // constructor returns, so any earlier call finds it null.
        if (blankViews == null) {
            return;
        }
        for (BlankFillingBlank blankFillingBlank : blankViews) {
            blankFillingBlank.setFontScale(size);
        }
    }
}
