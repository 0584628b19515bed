/*
 * A single-choice tab group. Every Checkable child that is added gets the shared click listener,
 * and a click makes that child the selection. setChecked(View) first notifies the listener if the
 * selection changes. For a CheckedTextView it then checks that view with blue text and unchecks
 * every other child with white text. Only the first pre-checked child keeps its state when added.
 */
package com.vallenix.android.uni.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CheckedTextView;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.live.puzzle.R;

public class FbTabContainer extends FbLinearLayout {

    private OnCheckStateChangeListener checkStateListener;
    private View selectedView;


    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            FbTabContainer.this.setChecked(v);
        }
    };

    public FbTabContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FbTabContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FbTabContainer(Context context) {
        super(context);
    }


    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof Checkable){
            Checkable cb = (Checkable) child;
            child.setOnClickListener(clickListener);
            if (cb.isChecked()) {
                // Example: two children both checked in XML. The first becomes the selection and
                // the second is unchecked as it is added. This runs before super.addView, so the
                // new child is not yet among the children looped over in setChecked.
                if (selectedView == null) {
                    setChecked(child);
                } else {
                    cb.setChecked(false);
                }
            }
        }
        super.addView(child, index, params);
    }

    /**
     * 根据Tab页的index,设置选中状态
     */
    public void setChecked(int index) {
        // getChildAt returns null for an out-of-range index, which reaches the listener as a null
        // view.
        View child = getChildAt(index);
        setChecked(child);
    }

    /**
     * 设置选中状态
     */
    public void setChecked(View selectedView) {
        // The listener fires for any different view, including null or a non-CheckedTextView, but
        // selectedView is updated only for a CheckedTextView.
        if (checkStateListener != null && this.selectedView != selectedView) {
            checkStateListener.onCheckStateChanged(selectedView);
        }
        if (selectedView instanceof CheckedTextView){
            CheckedTextView cb = (CheckedTextView) selectedView;
            this.selectedView = selectedView;
            cb.setChecked(true);
            cb.setTextColor(getContext().getResources().getColorStateList(R.color.btn_text_blue));
            for (int i = 0; i < getChildCount(); i++) {
                // Every child must be a CheckedTextView, or this cast throws.
                CheckedTextView other = (CheckedTextView)getChildAt(i);
                if (other != selectedView) {
                    other.setChecked(false);
                    other.setTextColor(getContext().getResources().getColorStateList(R.color.white_default));
                }
            }
        }
    }

    /**
     * 设置选择状态改变事件
     */
    public void setOnCheckStateChangeListener(OnCheckStateChangeListener checkStateListener) {
        this.checkStateListener = checkStateListener;
    }


    public interface OnCheckStateChangeListener {
        void onCheckStateChanged(View checkView);
    }
}
