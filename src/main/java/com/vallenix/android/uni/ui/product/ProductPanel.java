/*
 * A vertical LinearLayout container for products, with a Delegate slot and three spacing constants
 * of 7dp, 15dp and 94dp converted to pixels once when the class loads. init runs the parent setup
 * and then fixes the orientation to vertical. The nested Delegate type declares no members.
 */
package com.vallenix.android.uni.ui.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.vallenix.android.common.ui.container.FbLinearLayout;

import unnamed.UiUtils;

public class ProductPanel extends FbLinearLayout {

    public abstract static class Delegate {
        
    }

    private static final int spacingSmall = UiUtils.dpToPx(7);
    private static final int spacingMedium = UiUtils.dpToPx(15);
    private static final int spacingLarge = UiUtils.dpToPx(94);

    private Delegate delegate;

    public ProductPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ProductPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductPanel(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        setOrientation(VERTICAL);
    }

    private void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }
}
