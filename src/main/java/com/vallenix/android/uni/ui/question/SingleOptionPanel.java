/*
 * Single-choice option panel. Answer items are disabled. Checking any other item unchecks every
 * other checked item and reports that item's position as the only selection.
 */
package com.vallenix.android.uni.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vallenix.android.business.question.data.OptionType;

import unnamed.AnswerFormatter;

public class SingleOptionPanel extends OptionPanel {
    public SingleOptionPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SingleOptionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleOptionPanel(Context context) {
        super(context);
    }

	/**
	 * Unchecking an item reports an empty selection directly, without scanning the children.
	 */
	@Override
	protected void configureItem(final OptionItem item, int i, boolean isAnswer) {
		super.configureItem(item, i, isAnswer);
		if (isAnswer) {
			item.setEnabled(false);
		} else {
            item.setOnCheckStateChangeListener(new OptionItem.CheckStateChangeListener() {
				@Override
				public void onCheckedChanged(boolean checked) {
					if (checked) {
						listener.onExcludesChanged(getSelectedIndexes(item));
					} else {
						listener.onExcludesChanged(new int[0]);
					}
				}

                @Override
                public void onExcludedChanged() {
                    notifyExcludesChanged();
                }
			});
		}
	}
	
	@Override
	protected OptionType getOptionType() {
		return OptionType.SINGLE;
	}

	/**
	 * Walks all children, unchecking every checked OptionItem except target and remembering
	 * target's position if it is checked. The position counts every child, not only OptionItems:
	 * with one non-option child before three options, checking the second option yields {2}. If
	 * target is not checked, the result is empty.
	 */
	@Override
	public int[] getSelectedIndexes(OptionItem target) {
		int i = -1;
		for (int j = 0; j < getChildCount(); j++) {
			View child = getChildAt(j);
			if (child instanceof OptionItem) {
				OptionItem option = (OptionItem) child;
				if (option.isChecked()) {
					if (option == target) {
						i = j;
					} else {
						option.setChecked(false);
					}
				}
			}
		}
		if (i == -1) {
			return new int[0];
		} else {
			return new int[] { i };
		}
	}

    /**
     * Each option label is normalized through AnswerFormatter.normalizeBlankAnswer together with
     * its index.
     */
    @Override
    protected String formatOption(int i, String o) {
        return AnswerFormatter.normalizeBlankAnswer(i, o);
    }
}
