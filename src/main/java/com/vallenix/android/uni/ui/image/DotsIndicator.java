package com.vallenix.android.uni.ui.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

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

    /**
     * One child view per page, added by setViewPager; null while there are none.
     */
    public List<View> getDots() {
        if (getChildCount() == 0) {
            return null;
        }
        List<View> dots = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            dots.add(getChildAt(i));
        }
        return dots;
    }
}
