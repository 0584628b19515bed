/*
 * A ListView that has its ExposureTracker check registered items whenever the top edge of the
 * first visible child moves by at least 5 pixels, or whenever notifyScrolled is called.
 */
package com.vallenix.android.common.ui.magic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import unnamed.ExposureItem;
import unnamed.ExposureTracker;

public class MagicListView extends ListView {
    private ExposureTracker scrollNotifier;
    /**
     * Starting at -5 lets the first onScroll with a top of 0 pass the 5-pixel check.
     */
    private int lastScrollTop = -5;

    public MagicListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MagicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MagicListView(Context context) {
        super (context);
        init();
    }

    private void init(){
        scrollNotifier = new ExposureTracker();
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int top = 0;
                // An empty list counts as top 0.
                if(getChildCount() > 0){
                    top = getChildAt(0).getTop();
                }
                // Only the first child's offset is compared, so a jump that lands at the same
                // offset triggers no check.
                if(Math.abs(top - lastScrollTop) >= 5) {
                    lastScrollTop = top;
                    scrollNotifier.checkExposure();
                }
            }
        });
    }

    public void addListener(ExposureItem listener){
        scrollNotifier.addExposureItem(listener);
    }

    /**
     * Runs a check whatever the scroll distance.
     */
    public void notifyScrolled(){
        scrollNotifier.checkExposure();
    }

}
