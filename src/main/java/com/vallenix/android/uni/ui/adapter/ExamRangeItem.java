/*
 * A row of two equal-width checkable cells, each showing one question range. init builds the two
 * weighted columns once. bindData fills as many columns as the RangeData holds and hides the rest.
 * The shared click listener toggles a cell and reports the range id and new state to the Delegate,
 * which bindData also asks for each cell's starting state. setDelegate has to come before bindData
 * or any click.
 */
package com.vallenix.android.uni.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.data.profile.QuestionRange;

public class ExamRangeItem extends FbLinearLayout {

    private Delegate delegate;
    
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            final CheckedTextView checkedView = (CheckedTextView) v;
            checkedView.toggle();
            // The tag set in bindData carries the range, so the click needs no position lookup to
            // find the id.
            final QuestionRange range = (QuestionRange) v.getTag();
            delegate.onRangeToggled(range.getId(), checkedView.isChecked());
        }
    };

    public ExamRangeItem(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        
        setOrientation(HORIZONTAL);
        // Each column is its own LinearLayout with the cell layout inflated into it. A width of 0
        // with weight 1 splits the row evenly.
        for (int i = 0; i < MAX_COLUMN; i++) {
            final LinearLayout layout = new LinearLayout(context);
            inflater.inflate(2130968784, layout, true);
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            addView(layout, params);
        }
    }
    
    public void bindData(final RangeData data) {
        // Child i is looked up directly, so ranges may hold at most MAX_COLUMN entries. The column
        // is made visible again because an earlier bindData may have hidden it.
        for (int i = 0; i < data.ranges.length; i++) {
            final QuestionRange range = data.ranges[i];
            final CheckedTextView checkedView = (CheckedTextView) ((ViewGroup) getChildAt(i))
                    .getChildAt(0);
            checkedView.setText(range.getName());
            checkedView.setChecked(delegate.isRangeChecked(range.getId()));
            checkedView.setTag(range);
            checkedView.setVisibility(View.VISIBLE);
            getChildAt(i).setVisibility(View.VISIBLE);
            checkedView.setOnClickListener(clickListener);
        }
        
        // With one range the second column becomes INVISIBLE rather than GONE, so the first column
        // keeps half the width instead of stretching.
        for (int i = data.ranges.length; i < MAX_COLUMN; i++) {
            final View view = getChildAt(i);
            view.setVisibility(View.INVISIBLE);
        }
    }
    
    public static class RangeData {
        private QuestionRange[] ranges;
        
        public RangeData(final QuestionRange[] ranges) {
            this.ranges = ranges;
        }
    }
    
    public void setDelegate(final Delegate delegate) {
        this.delegate = delegate;
    }

    public static interface Delegate {
        public boolean isRangeChecked(final int id);

        public void onRangeToggled(final int id, final boolean checked);
    }
    
    private static final int MAX_COLUMN = 2;
}
