/*
 * Item view for a product row, with price and duration text views bound through Injector. init
 * inflates the layout, then sets 10dp side padding, 6dp top padding and 8dp bottom padding, all
 * converted once when the class loads, and applies a background drawable resource. No method in
 * this class fills the text views.
 */
package com.vallenix.android.uni.ui.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbRelativeLayout;
import com.live.puzzle.R;

import java.text.DecimalFormat;

import unnamed.UiUtils;

public class ProductItem extends FbRelativeLayout{

    private static final int paddingHorizontal = UiUtils.dpToPx(10);
    private static final int paddingTop = UiUtils.dpToPx(6);
    private static final int paddingBottom = UiUtils.dpToPx(8);

    @ViewId(R.id.price)
    private TextView textPrice;

    @ViewId(R.id.duration)
    private TextView textDuration;

    /**
     * The "#" pattern formats a number with no fraction digits, rounding it away; for example,
     * 12.6 becomes "13".
     */
    private static final DecimalFormat priceFormat = new DecimalFormat("#");

    public ProductItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ProductItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductItem(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(2130969453, this, true);
        Injector.inject(this, this);
        setPadding(paddingHorizontal, paddingTop, paddingHorizontal, paddingBottom);
        setBackgroundResource(2130839382);
    }
}
