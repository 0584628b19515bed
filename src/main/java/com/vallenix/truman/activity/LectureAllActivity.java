/*
 * Shows the lecture courses from LectureCoursesApi as pager tabs, one LectureAllFragment per
 * course, inside a screen with a sticky header. onDataLoaded keeps the inherited lectures whose
 * status is nonzero and then either builds the tabs or shows an empty view. selectedCourse follows
 * the tab last selected or reselected. The course picker fragment can hand back a new list and
 * selection, which rebuilds the tabs, sends the new id order to the server and moves the pager to
 * the chosen course. isPullEnabled compares the header's current window y with the value captured
 * in init, so init must run first.
 */
package com.vallenix.truman.activity;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.vallenix.android.ui.tablayout.TabLayout;
import com.vallenix.truman.data.LectureCourse;
import com.vallenix.truman.fragment.BaseListFragment;
import com.vallenix.truman.fragment.LectureAllFragment;
import com.vallenix.truman.fragment.dialog.AllCoursesFragment;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.List;

import unnamed.CancelException;
import unnamed.CollectionUtil;
import unnamed.EventLogger;
import unnamed.KeCourseSetManager;
import unnamed.ApiCallException;
import unnamed.LoginGuard;
import unnamed.PageNavigator;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.SubmitCoursesApi;
import unnamed.LectureCoursesApi;
import unnamed.UiUtils;
import unnamed.UserManager2;

public class LectureAllActivity extends BaseLectureActivity implements BaseListFragment.PullEnabledProvider {
    @BindView(R.id.fixed_tabs)
    protected TabLayout courseTabs;
    @BindView(R.id.fixed_tabs_open_course_container)
    ViewGroup openCourseContainer;
    @BindView(R.id.fixed_tabs_search)
    ImageView searchBtn;
    @BindView(R.id.lecture_all_sticky_header)
    ConstraintLayout stickyHeader;
    @BindView(R.id.fixed_tabs_container)
    ViewGroup tabContainer;
    @BindView(R.id.fixed_tabs_shade)
    View tabShadeView;
    @BindView(R.id.fixed_tabs_divider)
    View tabDivider;
    @BindView(R.id.fixed_tabs_my_lecture_entry)
    View myLectureEntryView;
    /**
     * Courses actually shown as tabs; tab position i always matches index i here, which the tab
     * listener relies on.
     */
    private List<LectureCourse> courses = new ArrayList<>();
    private FragmentPagerItemAdapter coursePagerAdapter;
    private AllCoursesFragment allCoursesFragment;
    /**
     * Null until a tab is selected or reselected or the picker returns a choice; it is passed to
     * AllCoursesFragment as it stands.
     */
    private LectureCourse selectedCourse;
    /**
     * Reused buffer for getLocationInWindow, so each call writes x and y into the same array.
     */
    private int[] stickyHeaderLocation = new int[2];
    /**
     * Window y of the sticky header when init ran, the baseline that isPullEnabled compares
     * against.
     */
    private int stickyTopY;

    @Override
    protected void init() {
        super.init();
        stickyHeader.getLocationInWindow(stickyHeaderLocation);
        stickyTopY = stickyHeaderLocation[1];

        myLectureEntryView.setOnClickListener(v -> {
            EventLogger.logEventWithId(20010003L, new Object[0]);
            PageNavigator.openMyLectures(this, KeCourseSetManager.getInstance().getPrefix());
        });
        searchBtn.setOnClickListener(v -> {
            EventLogger.logEventWithId(20010002L, new Object[0]);
            Router.getInstance().route(getActivity(), new RouteRequest.Builder().setUrl("lecture/search").putParam("searchType", 1).build());
        });
    }

    @Override
    protected void setStatusBar() {
    }

    @Override
    protected List<LectureCourse> loadLectures() throws ApiCallException, CancelException {
        return new LectureCoursesApi().syncCall(getActivity());
    }

    @Override
    protected void onDataLoaded() {
        // Appends to courses without clearing it first; courses with status 0 are skipped.
        for (LectureCourse course : lectures) {
            if (course.getStatusInt() != 0) {
                courses.add(course);
            }
        }
        // With no courses left, the tab strip is hidden and an empty view is shown instead of
        // tabs.
        if (CollectionUtil.isEmpty(courses)) {
            hideContent();
        } else {
            setupTabs();
            setupOpenCourseEntry();
        }
    }

    private void setupTabs() {
        // Each tab is titled with the course's short name, and its fragment gets the course prefix
        // and id as arguments.
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(this);
        for (LectureCourse course : courses) {
            creator.add(course.getShortName(), LectureAllFragment.class,
                    LectureAllFragment.newArguments(course.getPrefix(), course.getId()));
        }
        coursePagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), creator.create());
        // setupTabs also runs again after a reorder, so the pager's old child views are removed
        // before the new adapter is attached.
        courseLectureContainer.removeAllViews();
        courseLectureContainer.setAdapter(coursePagerAdapter);
        courseTabs.setupWithViewPager(this.courseLectureContainer);
        coursePagerAdapter.notifyDataSetChanged();

        // Each call to setupTabs adds another listener; every one of them writes the same field.
        courseTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions index straight into courses because the tabs were created in courses
                // order.
                selectedCourse = courses.get(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                selectedCourse = courses.get(tab.getPosition());
            }
        });
    }

    private void setupOpenCourseEntry() {
        if (!"gwy".equals("jiakao")) {
            openCourseContainer.setVisibility(View.GONE);
            return;
        }
        openCourseContainer.setVisibility(View.VISIBLE);
        openCourseContainer.setOnClickListener(v -> {
            // Tourists get a login prompt instead of the course picker.
            if (UserManager2.getInstance().isTourist()) {
                LoginGuard.showTouristFeatureDialog(getActivity());
            } else {
                allCoursesFragment = mContextDelegate.showFragment(AllCoursesFragment.class,
                        AllCoursesFragment.newArguments(courses, selectedCourse, !isPullEnabled()));
                // Turns on the home tab mask; the selection callback removes it after dismissing
                // the picker.
                mContextDelegate.sendBroadcast("home.tab.mask.on");
                allCoursesFragment.setCourseSelectListener((courses, selectedCourse, orderChanged) -> {
                    // The lambda parameters shadow the fields, so the picker's list and selection
                    // replace the activity's.
                    this.courses = courses;
                    this.selectedCourse = selectedCourse;
                    mContextDelegate.dismissFragment(AllCoursesFragment.class);
                    mContextDelegate.sendBroadcast("home.tab.mask.remove");
                    // Tabs are rebuilt and the order is sent to the server only when the picker
                    // reports a changed order.
                    if (orderChanged) {
                        setupTabs();
                        submitCourseIds();
                    }
                    // Jump to the selected course's tab, or to the first tab if it is gone
                    int i = 0;
                    // Example: ids [5, 8, 3] with selected id 3 stops at i = 2; selected id 9 runs
                    // to i = 3, which is then reset to 0.
                    for (; i < courses.size(); i++) {
                        if (courses.get(i).getId() == selectedCourse.getId()) {
                            break;
                        }
                    }
                    if (i >= courses.size()) {
                        i = 0;
                    }
                    courseLectureContainer.setCurrentItem(i);
                });
            }
        });
    }

    /**
     * Joins the course ids in tab order, e.g. ids 5, 8, 3 become "5,8,3", and sends them with
     * SubmitCoursesApi.
     */
    private void submitCourseIds() {
        // Returning on an empty list keeps deleteCharAt from being called on an empty builder.
        if (CollectionUtil.isEmpty(courses)) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (LectureCourse course : courses) {
            builder.append(course.getId()).append(",");
        }
        // Drops the trailing comma left by the loop.
        builder.deleteCharAt(builder.length() - 1);
        new SubmitCoursesApi(builder.toString()).call(getActivity());
    }

    @Override
    protected void hideContent() {
        // Hides the tab strip and its divider; the empty view goes into contentContainer.
        tabContainer.setVisibility(View.GONE);
        tabDivider.setVisibility(View.GONE);
        UiUtils.showEmptyView(contentContainer, "课程加载失败");
    }

    // Pulling is allowed only while the sticky header has not moved above its initial position
    @Override
    public boolean isPullEnabled() {
        // Example: with stickyTopY 200, a header now at 150 gives false and a header at 200 gives
        // true.
        stickyHeader.getLocationInWindow(stickyHeaderLocation);
        return stickyHeaderLocation[1] >= stickyTopY;
    }

    @Override
    protected int getLayoutId() {
        return 2130968667;
    }
}
