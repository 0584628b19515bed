/*
 * A LinearLayout that lets only one Checkable child be checked at a time. addView attaches a
 * shared click listener to each Checkable child and settles children that arrive already checked.
 * setChecked marks one view and unchecks every other Checkable child. checkedView remembers the
 * current choice, so the state listener is told only when the choice moves to a different view.
 */
package com.vallenix.android.uni.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import com.vallenix.android.common.ui.container.FbLinearLayout;

public class SingleCheckLinearLayout extends FbLinearLayout {

    private View checkedView;
    private OnCheckStateChangeListener stateListener;

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            setChecked(view);
        }
    };

    public SingleCheckLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SingleCheckLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleCheckLinearLayout(Context context) {
        super(context);
    }

    @Override
    public void addView(final View child, final int index, final ViewGroup.LayoutParams params) {
        // Children that are not Checkable are added unchanged and take no part in the selection.
        if (child instanceof Checkable) {
            final Checkable checkView = (Checkable) child;
            child.setOnClickListener(clickListener);

            // An already checked child becomes the selection if nothing is chosen yet, and any
            // later checked child is cleared. For example, two checked children in XML end with
            // only the first one checked. setChecked runs before super.addView, so its uncheck
            // loop does not yet see this child.
            if (checkView.isChecked()) {
                if (checkedView == null) {
                    // set first as default, if no checked view
                    setChecked(child);
                } else {
                    // another view is already checked, so uncheck this one
                    ((Checkable) child).setChecked(false);
                }
            }
        }
        super.addView(child, index, params);
    }

    public void setChecked(final int index) {
        setChecked(getChildAt(index));
    }

    /**
     * The listener fires before checkedView is updated, and only when the view differs, so tapping
     * the checked child again sends no notice. The view must be Checkable for the cast to succeed.
     */
    public void setChecked(final View view) {
        if (stateListener != null) {
            if (checkedView != view) {
                stateListener.onCheckStateChanged(view);
            }
        }
        checkedView = view;

        final Checkable checkView = (Checkable) view;
        checkView.setChecked(true);

        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child != view) {
                if (child instanceof Checkable) {
                    final Checkable otherCheckView = (Checkable) child;
                    otherCheckView.setChecked(false);
                }
            }
        }
    }

    public void setOnCheckStateChangeListener(final OnCheckStateChangeListener listener) {
        stateListener = listener;
    }

    public static interface OnCheckStateChangeListener {
        public void onCheckStateChanged(final View view);
    }
}
