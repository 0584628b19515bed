/*
 * Hosts the essay search screen: a search bar above two tabs backed by a view pager, where the
 * first tab lists matching questions and the second matching papers. setupViews connects the pager
 * adapter to the tabs and sends each submitted query to search, which passes it to every fragment
 * the adapter holds. The adapter keeps one instance of each fragment in fields, so search reaches
 * the same objects the pager shows, including after the fragment manager restores them.
 */
package com.vallenix.android.essay.feature.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.SearchBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.ui.tablayout.TabLayout;

import unnamed.R;

@Route("/essay/search")
public class EssaySearchActivity extends BaseActivity {

    @BindView(R.id.search_bar)
    SearchBar searchBar;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private SearchPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupViews uses the bound views directly, so they must already be set when
        // super.onCreate returns.
        setupViews();
    }

    private void setupViews() {
        // With only two pages, a limit of 2 keeps both fragments alive while the user switches
        // tabs, so neither is torn down between searches.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new SearchPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        searchBar.setListener(new SearchBar.EmptyListener() {
            @Override
            public void onSearch(String query) {
                search(query);
            }
        });
    }

    private void search(String query) {
        // getItem returns the cached fragment, or creates and caches it, so the loop reaches both
        // tabs and a tab not yet shown still gets the query. Passing false lets each fragment skip
        // the request when the query equals the last one it handled.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment fragment = pagerAdapter.getItem(i);
            if (fragment == null) {
                continue;
            }
            if (fragment instanceof SearchQuestionListFragment) {
                ((SearchQuestionListFragment) fragment).search(query, false);
            } else if (fragment instanceof SearchPaperListFragment) {
                ((SearchPaperListFragment) fragment).search(query, false);
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.essay_search_activity;
    }

    /**
     * Position 0 is the question list and any other position is the paper list. Each fragment is
     * created on the first getItem call, or kept from instantiateItem when the fragment manager
     * restores it, and returned again on later calls.
     */
    class SearchPagerAdapter extends FragmentPagerAdapter {

        private SearchQuestionListFragment questionListFragment;
        private SearchPaperListFragment paperListFragment;

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return getTabTitle(position);
        }

        @Nullable
        public String getTabTitle(int index) {
            // Index 0 gets "试题" and every other index gets "试卷", which matches the fragment order
            // chosen in getItem.
            return index == 0 ? "试题" : "试卷";
        }

        public SearchPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // When the fragment manager already holds a fragment for this position, for example
            // after the activity is recreated, super returns it without calling getItem. Storing
            // it here keeps the fields pointing at the instance on screen rather than at a fresh,
            // unattached one.
            Object item = super.instantiateItem(container, position);
            if (position == 0 && item instanceof SearchQuestionListFragment) {
                questionListFragment = (SearchQuestionListFragment) item;
            } else if (position != 0 && item instanceof SearchPaperListFragment) {
                paperListFragment = (SearchPaperListFragment) item;
            }
            return item;
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 maps to the paper list; getCount limits positions to 0 and
            // 1.
            SearchBaseFragment fragment = null;
            if (position == 0) {
                if (questionListFragment == null) {
                    questionListFragment = new SearchQuestionListFragment();
                }
                fragment = questionListFragment;
            } else {
                if (paperListFragment == null) {
                    paperListFragment = new SearchPaperListFragment();
                }
                fragment = paperListFragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
