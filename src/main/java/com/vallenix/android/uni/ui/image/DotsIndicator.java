package com.vallenix.android.uni.ui.image;

import android.content.Context;
import android.util.AttributeSet;

import me.relex.circleindicator.CircleIndicator;

/**
 * The page dots under a pager: CircleIndicator under the name the code uses.
 */
public class DotsIndicator extends CircleIndicator {
    public DotsIndicator(Context context) {
        super(context);
    }

    public DotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
