/*
 * A ScrollView that has its ExposureTracker check registered items each time the vertical scroll
 * moves at least 5 pixels from the last checked position, or when notifyScrolled is called.
 */
package com.vallenix.android.common.ui.magic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import unnamed.ExposureItem;
import unnamed.ExposureTracker;

public class MagicScrollView extends ScrollView {
    private ExposureTracker scrollNotifier;
    /**
     * Starting at -5 lets even a first callback at position 0 trigger a check.
     */
    private int lastScrollY = -5;

    private void init(){
        scrollNotifier = new ExposureTracker();
    }

    public MagicScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MagicScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MagicScrollView(Context context) {
        super (context);
        init();
    }

    public void addListener(ExposureItem listener){
        scrollNotifier.addExposureItem(listener);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // Horizontal movement is ignored; only scrollY is compared.
        if(Math.abs(getScrollY() - lastScrollY) >= 5){
            lastScrollY = getScrollY();
            scrollNotifier.checkExposure();
        }
    }


    public void notifyScrolled(){
        scrollNotifier.checkExposure();
    }
}
