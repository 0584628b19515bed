/*
 * A single-choice list that reports selection changes to one listener, deduplicating against the
 * last reported position held in checkedPosition. Clicks and checks both funnel into
 * notifyChoiceChanged, which calls back only when the new position differs from that record.
 */
package com.vallenix.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class SingleChoiceListView extends ListView {
    /**
     * -1 until something is recorded; it changes only when a callback fires or on a silent check.
     */
    private int checkedPosition = -1;
    private OnChoiceChangedListener choiceListener;

    public SingleChoiceListView(Context context) {
        super(context);
        setupChoiceMode();
    }

    public SingleChoiceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupChoiceMode();
    }

    public SingleChoiceListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupChoiceMode();
    }

    private void setupChoiceMode() {
        setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    public void setOnChoiceChangedListener(OnChoiceChangedListener listener) {
        this.choiceListener = listener;
    }

    public void setItemChecked(int position, boolean value, boolean notify) {
        super.setItemChecked(position, value);
        if (notify) {
            notifyChoiceChanged(position);
        } else {
            // Recording without a callback means a later click on the same row fires nothing.
            checkedPosition = position;
        }
    }

    @Override
    public void setItemChecked(int position, boolean value) {
        super.setItemChecked(position, value);
        // Unchecking a row never notifies.
        if (value) {
            notifyChoiceChanged(position);
        }
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        boolean value = super.performItemClick(view, position, id);
        // Read after super has applied the click's check state, so it reports the position the
        // click produced.
        notifyChoiceChanged(getCheckedItemPosition());
        return value;
    }

    private void notifyChoiceChanged(int position) {
        // Without a listener nothing is recorded, so the first change after one is set always
        // fires; with row 2 recorded, clicking row 2 again gives no callback.
        if (null != choiceListener && checkedPosition != position) {
            choiceListener.onChoiceChanged(position);
            checkedPosition = position;
        }
    }

    public interface OnChoiceChangedListener {
        void onChoiceChanged(int checkedPosition);
    }
}
