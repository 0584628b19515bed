/*
 * Multi-select option list: it uses OptionPanel's binding and exclusion storage, formats each
 * option text through the blank-answer normalizer, and reports checked options as a sorted array
 * of unique indexes.
 */
package com.vallenix.android.uni.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vallenix.android.business.question.data.OptionType;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnswerFormatter;
import unnamed.CollectionUtil;

public class MultiOptionPanel extends OptionPanel {

    public MultiOptionPanel(Context context) {
        super(context);
    }

    public MultiOptionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiOptionPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void configureItem(final OptionItem item, int i, boolean enabled) {
        super.configureItem(item, i, enabled);
        if (enabled) {
            item.setEnabled(false);
        } else {
            item.setOnCheckStateChangeListener(new OptionItem.CheckStateChangeListener() {
                @Override
                public void onCheckedChanged(boolean checked) {
                    listener.onExcludesChanged(getSelectedIndexes(item));
                }

                @Override
                public void onExcludedChanged() {
                    notifyExcludesChanged();
                }
            });
        }
    }

    @Override
    protected String formatOption(int i, String text) {
        return AnswerFormatter.normalizeBlankAnswer(i, text);
    }

    /**
     * Scans every child rather than a stored list and reads back the index tag set in
     * configureItem. Example: with options 0 and 2 checked, it returns {0, 2}.
     */
    public int[] getSelectedIndexes(OptionItem item) {
        List<Integer> indexList = new ArrayList<Integer>();
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof OptionItem) {
                OptionItem optionItem = (OptionItem) view;
                if (optionItem.isChecked()) {
                    indexList.add((Integer) optionItem.getTag());
                }
            }
        }
        return AnswerFormatter.sortedUnique(CollectionUtil.toIntArray(indexList));
    }

    @Override
    protected OptionType getOptionType() {
        return OptionType.MULTI;
    }
}
