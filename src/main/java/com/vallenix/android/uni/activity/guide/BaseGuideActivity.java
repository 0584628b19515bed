/*
 * Base for course guide screens that page through fragments supplied by subclasses in a view
 * pager. After the parent has settled the course id, it builds the fragment array once. It shows
 * the page indicator only when there is more than one page and keeps the indicator in step with
 * the selected page. It then attaches an adapter that serves that same array.
 */
package com.vallenix.android.uni.activity.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.FbViewPager;
import com.vallenix.android.uni.activity.base.BaseCourseActivity;
import com.vallenix.android.uni.fragment.base.BaseFragment;
import com.vallenix.android.uni.ui.PageIndicator;
import com.live.puzzle.R;

import unnamed.ViewPagerFragmentAdapter;

public abstract class BaseGuideActivity extends BaseCourseActivity {
    @ViewId(R.id.view_pager)
    private FbViewPager viewPager;
    @ViewId(R.id.page_indicator)
    private PageIndicator indicator;
    /**
     * Filled once in onCreate before the adapter is attached; the adapter indexes it directly, so
     * it must not be null when the pager asks for pages.
     */
    private BaseFragment[] guideFragments;

    @Override
    protected int getLayoutId() {
        return 2130968652;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        guideFragments = createGuideFragments();
        // One page, or an empty array, hides the indicator and registers no page listener; with
        // three pages the indicator shows three dots starting at page 0.
        if (guideFragments.length <= 1) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
            indicator.setPageCount(guideFragments.length);
            indicator.setCurrentPage(0);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

                @Override
                public void onPageSelected(int position) {
                    indicator.setCurrentPage(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) { }
            });
        }
        viewPager.setAdapter(new GuideFragmentAdapter());
    }

    protected abstract BaseFragment[] createGuideFragments();

    class GuideFragmentAdapter extends ViewPagerFragmentAdapter {
        public GuideFragmentAdapter() {
            super(BaseGuideActivity.this.getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instances rather than new ones, so pager position n maps to
            // element n of the array from createGuideFragments.
            return guideFragments[position];
        }

        @Override
        public int getCount() {
            return guideFragments.length;
        }
    }
}
