/*
 * An abstract flow layout that turns an item array into one single-line, ellipsized, centred,
 * themed TextView per item. Labels come from a subclass adapter's toLabel. Text appearance, size,
 * background and spacing are read from styled attributes in init, with defaults, and the spacing
 * is passed to the base layout. Clicking a label passes its item to the ItemClickListener, if one
 * is set.
 */
package com.vallenix.android.uni.ui;

import android.content.Context;
import android.content.res.TypedArray;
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
import com.live.puzzle.R;

import unnamed.UiUtils;

public abstract class FlowLayout<T> extends FbFlowLayout {

    private static final int defaultHorizontalSpacing = UiUtils.dpToPx(20);
    private static final int defaultVerticalSpacing = UiUtils.dpToPx(15);

    private float horizontalSpacing;
    private float verticalSpacing;

    private int textAppearance;
    private float textSize;
    private int itemBackground;

    private ItemClickListener<T> itemClickListener;

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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
        // Indices 0 to 4 are positions within R.styleable.FlowLayout. Each read falls back to the
        // given default when the attribute is absent.
        TypedArray typed = getContext().obtainStyledAttributes(attrs, R.styleable.FlowLayout, 0, 0);
        textAppearance = typed.getResourceId(0, 2131690300);
        textSize = typed.getDimension(1, getResources().getDimension(R.dimen.text_normal));
        itemBackground = typed.getResourceId(2, 2130839588);
        horizontalSpacing = typed.getDimension(3, defaultHorizontalSpacing);
        verticalSpacing = typed.getDimension(4, defaultVerticalSpacing);
        // Spacing is truncated to whole pixels; 20.7px becomes 20.
        setHorizontalSpacing((int) horizontalSpacing);
        setVerticalSpacing((int) verticalSpacing);
    }

    public void setItems(T[] items) {
        setAdapter(createAdapter(items));
    }

    private void setAdapter(FlowAdapter adapter) {
        // Every call rebuilds all children from scratch. No view is passed for reuse, so each
        // label is a new TextView.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }

    public void setDelegate(ItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Re-themes only TextView children, using the same resources applied when the labels were
        // built.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                TextView tv = (TextView) getChildAt(i);
                getThemePlugin().applyTextColor(tv, textAppearance).applyBackground(tv, itemBackground);
            }
        }
    }

    protected abstract FlowAdapter createAdapter(T[] items);

    public static interface ItemClickListener<T> {
        void onItemClick(T item);
    }

    /**
     * An inner class, so the labels read the enclosing layout's style fields and listener at
     * creation time.
     */
    public abstract class FlowAdapter extends BaseAdapter {
        private final T[] items;
        public FlowAdapter(T[] items) {
            this.items = items;
        }
        @Override
        public int getCount() {
            // A null array yields no labels.
            return items == null ? 0 : items.length;
        }
        @Override
        public T getItem(int i) {
            return items[i];
        }
        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        public View getView(int pos, View view, ViewGroup viewGroup) {
            final T item = getItem(pos);
            TextView tv = new TextView(getContext());
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            getThemePlugin().applyTextColor(tv, textAppearance).applyBackground(tv, itemBackground);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv.setText(toLabel(item));
            tv.setGravity(Gravity.CENTER);
            // The listener is read at click time, so a delegate set after setItems still receives
            // clicks.
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item);
                    }
                }
            });
            return tv;
        }

        protected abstract CharSequence toLabel(T item);
    }
}
