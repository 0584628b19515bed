/*
 * Hosts the paper tabs for the current course set: a pager with a recommended-papers page, plus a
 * label list page when the course set is multi-quiz. The page count is fixed when initViews builds
 * the adapter, and the tab bar is bound to the pager last, after the adapter and listener are set.
 * Each page change sends a statistics event for the page chosen. showGuideOverlay takes the title
 * bar height and adds a one-time PDF download guide over the root container, removing it when
 * tapped.
 */
package com.vallenix.android.uni.activity.paper;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vallenix.android.app.ui.titlebar.TabBar;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.uni.activity.base.BaseCourseActivity;
import com.vallenix.android.uni.fragment.base.BaseCourseFragment;
import com.live.puzzle.R;

import unnamed.TikuCourseSetManager;
import unnamed.HostPreferences;
import unnamed.StatusBarUtils;
import unnamed.UiUtils;
import unnamed.UmengStatistics;

public class PapersActivity extends BaseCourseActivity {

    @ViewId(2131820933)
    private TabBar titleBar;

    @ViewId(R.id.view_pager)
    private ViewPager viewPager;

    @ViewId(R.id.root_container)
    private ViewGroup rootContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // Read once here; a later change of course set does not change this pager's page count.
        final boolean isMultiQuiz = TikuCourseSetManager.getInstance().getEffectiveCourseSet().isMultiQuiz();
        viewPager.setAdapter(new PapersPagerAdapter(isMultiQuiz ? 2 : 1));
        // The fixed title is set only in the one-page case.
        if (!isMultiQuiz) {
            titleBar.setTitle(getString(2131428601));
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 logs the recommend event and position 1 the all event; position 1
                // exists only for multi-quiz course sets.
                if (position == 0) {
                    UmengStatistics.getInstance().onEvent(getBaseContext(), "fb_func_paper_test_recommend");
                } else if (position == 1) {
                    UmengStatistics.getInstance().onEvent(getBaseContext(), "fb_func_paper_test_all");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        titleBar.setViewPager(viewPager);
    }

    public void showGuideOverlay(int titleBarHeight) {
        if (!HostPreferences.getInstance().isDownloadPaperPdfGuideShown()) {
            // The flag is saved before the overlay is built, so the guide is shown at most once,
            // even if the screen is left without tapping it.
            HostPreferences.getInstance().setDownloadPaperPdfGuideShown();

            final View guideView = LayoutInflater.from(this).inflate(2130969027, null);
            final LinearLayout llMaskTop = (LinearLayout) guideView.findViewById(R.id.ll_mask_top);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llMaskTop.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The top mask is sized to the passed title bar height in pixels.
            params.height = titleBarHeight;
            llMaskTop.setLayoutParams(params);

            ImageView ivArrow = (ImageView) guideView.findViewById(R.id.iv_arrow);
            FrameLayout.LayoutParams arrowParam = (FrameLayout.LayoutParams) ivArrow.getLayoutParams();
            // Arrow top margin is the bar height minus 22dp plus 48dp; for a 144px bar at 3x
            // density that is 144 - 66 + 144 = 222px.
            arrowParam.topMargin = titleBarHeight - UiUtils.dpToPx(22) + UiUtils.dpToPx(48);
            ivArrow.setLayoutParams(arrowParam);

            rootContainer.addView(guideView);
            // The status bar is set light while the overlay shows, and reset when the overlay is
            // tapped away.
            StatusBarUtils.setStatusBarLight(this);
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rootContainer.removeView(guideView);
                    StatusBarUtils.resetStatusBarColor(getActivity());
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return 2130969229;
    }

    class PapersPagerAdapter extends FragmentPagerAdapter {
        private int pageCount;

        public PapersPagerAdapter(int pageCount) {
            super(getSupportFragmentManager());
            this.pageCount = pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            BaseCourseFragment mFragment = null;
            if (position == 0) {
                //推荐套卷
                int categoryId = getIntent().getIntExtra("category_id", -1);
                // Only a positive category_id goes to newInstance; the -1 default or 0 gives a
                // plain RecommendPapersFragment.
                if (categoryId>0) {
                    mFragment =RecommendPapersFragment.newInstance(categoryId);
                } else {
                    mFragment = new RecommendPapersFragment();
                }
            } else {
                //真题
                mFragment = new PaperLabelsFragment();
            }
            return mFragment;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Every position other than 0 gets the second title, matching the else branch in
            // getItem.
            return position == 0 ? getResources().getString(2131428782) : getResources().getString(2131427722);
        }
    }
}
