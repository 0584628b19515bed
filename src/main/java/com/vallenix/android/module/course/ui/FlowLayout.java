/*
 * Flow layout of single-line, rounded text tags with single selection. A FlowAdapter turns each
 * item of type T into a TextView labeled by getLabel, and setAdapter adds one view per item. A
 * click deselects every child, selects the tapped tag and passes its item to the ItemDelegate.
 */
package com.vallenix.android.module.course.ui;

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

import com.vallenix.android.common.ui.container.FbFlowLayout;

import unnamed.R;
import unnamed.UiUtils;

public abstract class FlowLayout<T> extends FbFlowLayout {

    public static abstract class ItemDelegate<T> {
        public abstract void onItemSelected(T item);
    }

    /**
     * Gaps between tags: 20 dp horizontally and 15 dp vertically, converted once when the class
     * loads.
     */
    private static final int HORIZONTAL_SPACING = UiUtils.dpToPx(20);
    private static final int VERTICAL_SPACING = UiUtils.dpToPx(15);


    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An inner, non-static class, so it shares T with its FlowLayout. flowLayout must be set
     * before getView runs, because it supplies the context, theme, resources and delegate.
     */
    public abstract class FlowAdapter extends BaseAdapter {
        FlowLayout flowLayout;

        private T[] items;

        @Override
        public int getCount() {
            // A null items array counts as empty, so setAdapter then adds no views.
            return items == null ? 0 : items.length;
        }

        @Override
        public T getItem(int position) {
            // Valid positions are 0 to getCount()-1; any other position throws
            // ArrayIndexOutOfBoundsException.
            return items[position];
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final T item = getItem(position);
            // convertView is ignored and a new TextView is built on each call.
            final TextView view = new TextView(flowLayout.getContext());
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.END);
            flowLayout.getThemePlugin().applyTextColor(view, R.color.subject_tag_text)
                    .applyBackground(view, R.drawable.btn_round_content_bg_dark);
            // getDimension already returns pixels, so the unit is COMPLEX_UNIT_PX to avoid scaling
            // the size twice.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, flowLayout.getResources().getDimension(R.dimen.text_large));
            CharSequence label = getLabel(item);
            view.setText(label);
            view.setBackgroundResource(R.drawable.btn_round_content_bg_dark);
            view.setGravity(Gravity.CENTER);
            view.setPadding(UiUtils.dpToPx(13), UiUtils.dpToPx(7), UiUtils.dpToPx(13), UiUtils.dpToPx(7));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing all children first keeps at most one tag selected. The delegate
                    // must be set before any click.
                    flowLayout.clearSelection();
                    view.setSelected(true);
                    flowLayout.delegate.onItemSelected(item);
                }
            });
            return view;
        }

        protected abstract CharSequence getLabel(T item);
    }

    private FlowAdapter adapter;

    private ItemDelegate<T> delegate;


    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        setHorizontalSpacing(HORIZONTAL_SPACING);
        setVerticalSpacing(VERTICAL_SPACING);
    }

    private void setAdapter(FlowAdapter adapter) {
        // Existing tags are removed first, so a later call replaces the tags instead of appending
        // to them.
        removeAllViews();
        this.adapter = adapter;

        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, this);
            addView(view);
        }
    }

    private void clearSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            view.setSelected(false);
        }
    }

    public void setDelegate(ItemDelegate<T> delegate) {
        this.delegate = delegate;
    }
}
