/*
 * A ListView locked to single-choice mode that tells a listener when the checked position changes,
 * and skips reports that repeat the last position.
 */
package com.vallenix.truman.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class SingleChoiceListView extends ListView {

    public interface OnChoiceChangedListener {
        void onChoiceChanged(int checkedPosition);
    }

    private OnChoiceChangedListener choiceListener;

    /**
     * The last position reported to the listener. -1 means no position has been reported yet.
     */
    private int checkedPosition = -1;

    public SingleChoiceListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChoiceMode();
    }

    public SingleChoiceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChoiceMode();
    }

    public SingleChoiceListView(Context context) {
        super(context);
        initChoiceMode();
    }

    private void initChoiceMode() {
        setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    public void setOnChoiceChangedListener(OnChoiceChangedListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    /**
     * Lets callers change the check state without notifying the listener by passing false.
     */
    public void setItemChecked(int position, boolean value, boolean notifyListener) {
        super.setItemChecked(position, value);
        if (notifyListener) {
            notifyChoiceChanged(position);
        }
    }

    @Override
    public void setItemChecked(int position, boolean value) {
        super.setItemChecked(position, value);
        notifyChoiceChanged(position);
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        boolean performed = super.performItemClick(view, position, id);
        // Reads the checked position from the base class after the click has been handled, because
        // the base click handling updates the check state.
        notifyChoiceChanged(getCheckedItemPosition());
        return performed;
    }

    private void notifyChoiceChanged(int checkedPosition) {
        // The last position is only recorded while a listener is set, so changes made before
        // setOnChoiceChangedListener are not remembered.
        if (choiceListener != null && SingleChoiceListView.this.checkedPosition != checkedPosition) {
            choiceListener.onChoiceChanged(checkedPosition);
            SingleChoiceListView.this.checkedPosition = checkedPosition;
        }
    }
}
