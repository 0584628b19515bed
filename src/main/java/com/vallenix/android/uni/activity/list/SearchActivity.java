/*
 * Search screen with one search page per course, held in a pager that cannot be swiped.
 * buildCourseItems must run before setupViews, because the pager adapter reads courseItems for its
 * page count and each page's course. Typing a search runs it in the page at courseIndex with flush
 * true. Picking another course from the selector changes the page and re-runs the current text
 * there with flush false. courseIndex is saved in the instance state and restored in onCreate.
 */
package com.vallenix.android.uni.activity.list;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.SearchBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.business.tiku.common.model.Course;
import com.vallenix.android.business.tiku.common.model.CourseWithConfig;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.FbViewPager;
import com.vallenix.android.uni.fragment.list.SearchFragment;
import com.vallenix.android.uni.ui.list.SearchCourseSelectView;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CourseManager;
import unnamed.AppConfig;
import unnamed.ViewPagerFragmentAdapter;

public class SearchActivity extends BaseActivity {
    /**
     * Wraps one course as a one-element id array plus its name. The no-argument constructor leaves
     * both fields null.
     */
    public static class CourseItem extends BaseData {
        private int[] courseIds;
        private String courseName;

        public CourseItem() {
        }

        public CourseItem(Course course) {
            courseIds = new int[]{course.getId()};
            courseName = course.getName();
        }

        public int[] getCourseIds() {
            return courseIds;
        }

        public String getCourseName() {
            return courseName;
        }
    }

    class SearchPagerAdapter extends ViewPagerFragmentAdapter {

        public SearchPagerAdapter() {
            super(SearchActivity.this.getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int i) {
            // Page i searches within courseItems[i], so page positions and selector indices refer
            // to the same course.
            return SearchFragment.newInstance(courseItems[i]);
        }

        @Override
        public int getCount() {
            return courseItems.length;
        }
    }

    /**
     * A pseudo-course named "全部" ("all"). Its id is the current course set's id, assigned once
     * when the class is first initialised.
     */
    public static Course allCourse = new Course();

    static {
        allCourse.setName("全部");
        allCourse.setId(AppConfig.currentInstance().getCourseSet().getId());
    }

    private int courseIndex;
    private CourseItem[] courseItems;
    SearchCourseSelectView.OnCourseSelectListener courseSelectListener = new SearchCourseSelectView.OnCourseSelectListener() {
        @Override
        public void onCourseSelected(int index) {
            // Records the index before searching, so later searches from the search bar go to this
            // course.
            courseIndex = index;
            String keyword = searchBar.getSearchText();
            viewPager.setCurrentItem(index);
            // With an empty search box only the page changes; no search is run.
            if (!TextUtils.isEmpty(keyword)) {
                searchInCourse(keyword, courseIndex, false);
            }
        }
    };
    private SearchPagerAdapter pagerAdapter;
    @ViewId(R.id.course_container)
    private ViewGroup courseContainer;
    @ViewId(R.id.search_container)
    private FbViewPager viewPager;
    @BindView(R.id.title_bar)
    SearchBar searchBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // On a first launch nothing is restored and courseIndex stays 0, the first course.
            courseIndex = savedInstanceState.getInt("course_index");
        }
        buildCourseItems();
        setupViews();
    }

    private void setupViews() {
        pagerAdapter = new SearchPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // With swiping off, the page changes only through the course selector.
        viewPager.setPagingEnabled(false);

        List<CourseWithConfig> courses = CourseManager.getInstance().getCourses();
        if (courses == null) {
            // A null course list closes the screen before the selector and the search listener are
            // set up.
            finish();
            return;
        }

        // With exactly one course the selector is hidden and every search goes to page 0.
        if (courses.size() == 1) {
            courseContainer.setVisibility(View.GONE);
        } else {
            courseContainer.setVisibility(View.VISIBLE);
            SearchCourseSelectView view = new SearchCourseSelectView(this, courseSelectListener);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setTabs(courseItems, courseIndex);
            courseContainer.addView(view);
        }

        searchBar.setListener(new SearchBar.EmptyListener() {
            @Override
            public void onSearch(String keyword) {
                searchInCourse(keyword, courseIndex, true);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("course_index", courseIndex);
    }

    private void searchInCourse(String keyword, int index, boolean flush) {
        // findFragment can return null when the page's fragment does not exist yet; the search is
        // then skipped.
        SearchFragment f = (SearchFragment) pagerAdapter.findFragment(viewPager, index);
        if (f != null) {
            f.search(keyword, flush);
        }
    }

    private void buildCourseItems() {
        List<CourseWithConfig> courses = CourseManager.getInstance().getCourses();
        if (courses == null) {
            // A null list becomes empty, which gives a zero-length array and a pager with no
            // pages.
            courses = new ArrayList<CourseWithConfig>();
        }
        courseItems = new CourseItem[courses.size()];
        for (int i = 0; i < courses.size(); i++) {
            courseItems[i] = new CourseItem(courses.get(i));
        }
    }

    @Override
    protected int getWindowBgResId() {
        return 2131689625;
    }

    @Override
    protected int getLayoutId() {
        return 2130969134;
    }
}
