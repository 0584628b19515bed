/*
 * Inflates an FbTabContainer and keeps it in step with an optional ViewPager in both directions. A
 * tab selection moves the pager to the index stored in the tab view's Integer tag. A page
 * selection checks the tab at that child index. The round trip stops because the container
 * notifies only when the selection actually changes.
 */
package com.vallenix.android.uni.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.live.puzzle.R;

/**
 * 带Tab的布局
 */
public class FbTabLayout extends FbLinearLayout {

    private ViewPager viewPager;

    @ViewId(R.id.container)
    private FbTabContainer container;

    public FbTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public FbTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FbTabLayout(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(2130969143, this, true);
        Injector.inject(this, this);

        container.setOnCheckStateChangeListener(new FbTabContainer.OnCheckStateChangeListener() {

            @Override
            public void onCheckStateChanged(View checkView) {
                if (checkView == null) {
                    return;
                }
                // Each tab view must carry an Integer tag equal to its page index.
                int index = (Integer)checkView.getTag();
                // Indices at or beyond the adapter's page count are ignored.
                if (viewPager != null && index < viewPager.getAdapter().getCount()) {
                    viewPager.setCurrentItem(index);
                }
            }
        });
    }

    public void setViewPager(ViewPager pager) {
        // A null pager or one without an adapter is ignored, leaving any earlier pager in place.
        // Each accepted call adds another page listener, so repeated calls register duplicates.
        if (pager != null && pager.getAdapter() != null) {
            this.viewPager = pager;
            pager.addOnPageChangeListener(new PageChangeListener());
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener{

        private PageChangeListener() {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int pageIndex) {
            // The page index is used directly as the tab's child index.
            container.setChecked(pageIndex);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
