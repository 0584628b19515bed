/*
 * Builds one single-line, centred text chip for each item in an array and flows the chips with
 * equal horizontal and vertical spacing, so the user can choose one of them. render asks the
 * subclass for an adapter and rebuilds all children from it. Each chip's click listener disables
 * every chip, marks the clicked one and passes its item to the delegate registered through
 * setDelegate or FlowLayoutDelegate.delegate.
 */
package com.easemob.helpdeskdemo.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.helpdeskdemo.R;
import com.vallenix.android.common.ui.container.FbFlowLayout;

import unnamed.UiUtils;

public abstract class FlowLayout<T> extends FbFlowLayout {
    private static final int SPACING = UiUtils.dpToPx(10);

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        setHorizontalSpacing(SPACING);
        setVerticalSpacing(SPACING);
    }

    /**
     * Replaces any chips already shown. A null array leaves the layout empty, because getCount
     * treats it as zero items.
     */
    public void render(T[] items) {
        FlowLayoutAdapter adapter = getAdapter(items);
        setAdapter(adapter);
    }

    private void setAdapter(FlowLayoutAdapter adapter) {
        // Clearing first keeps the children equal to the adapter's views. The click listener
        // relies on this when it casts each child to TextView.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); ++i) {
            // convertView is always null, so every chip is built new and no view is reused.
            addView(adapter.getView(i, null, this));
        }

    }

    /**
     * This is a non-static inner class so that the views it builds can use the enclosing layout's
     * context, resources, children and delegate.
     */
    public abstract class FlowLayoutAdapter extends BaseAdapter {
        private final T[] items;

        public FlowLayoutAdapter(T[] items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.length;
        }

        @Override
        public T getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final T t = getItem(position);
            final TextView view = new TextView(getContext());
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.END);
            getThemePlugin().applyTextColor(view, R.color.em_menu_item_text)
                    .applyBackground((View) view, R.drawable.btn_round_content_bg_dark);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_normal));

            view.setText(getBtnText(t));
            view.setBackgroundResource(R.drawable.btn_round_content_bg_dark);
            view.setGravity(Gravity.CENTER);
            view.setPadding(UiUtils.dpToPx(15), UiUtils.dpToPx(10), UiUtils.dpToPx(15), UiUtils.dpToPx(10));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only one item can be chosen: lock all items once one is clicked
                    for (int i = 0; i < getChildCount(); i++) {
                        TextView child = (TextView) getChildAt(i);
                        child.setSelected(false);
                        // Disabled chips stay locked until render rebuilds the children, so the
                        // first choice is final.
                        child.setEnabled(false);
                    }
                    view.setSelected(true);
                    view.setBackgroundResource(R.drawable.btn_round_blue_no_state);
                    // The delegate field is read at click time, so a delegate set after render
                    // still receives the click. It must be non-null by then.
                    delegate.onItemClick(t);
                }
            });
            return view;
        }

        /**
         * Supplies each chip's label; subclasses choose which part of the item to show.
         */
        protected abstract CharSequence getBtnText(T item);
    }

    /**
     * Only one delegate is held. A later setDelegate or delegate call replaces the earlier one.
     */
    private FlowLayoutDelegate<T> delegate;

    public static abstract class FlowLayoutDelegate<T> {
        public void delegate(FlowLayout<T> view) {
            view.setDelegate(this);
        }

        public abstract void onItemClick(T item);
    }

    /**
     * render calls this with the array to show. Subclasses return an adapter whose getBtnText
     * labels each chip.
     */
    protected abstract FlowLayoutAdapter getAdapter(T[] items);

    public void setDelegate(FlowLayoutDelegate<T> delegate) {
        this.delegate = delegate;
    }
}
