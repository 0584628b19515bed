/*
 * Shows the user's lecture courses as tabs, one LectureMyFragment page per course. loadLectures
 * fetches the course list through LectureCourseListApi, and onDataLoaded turns the resulting
 * lectures into pager items, attaches them to the view pager and links the tab strip. An empty or
 * null list hides the content and shows a load-failure message instead. The title bar's right
 * button logs an event and opens lecture search with searchType 2, and pin-and-hide guides are
 * queued through a GuideSequence created in init.
 */
package com.vallenix.truman.activity;

import android.view.View;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.truman.data.LectureCourse;
import com.vallenix.truman.fragment.LectureMyFragment;
import com.live.puzzle.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.List;

import unnamed.ApiCallException;
import unnamed.CancelException;
import unnamed.CollectionUtil;
import unnamed.ReusingFragmentPagerAdapter;
import unnamed.EventLogger;
import unnamed.GuideSequence;
import unnamed.LectureCourseListApi;
import unnamed.PinAndHideGuide;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.UiUtils;

@Route("/{kePrefix}/lecture/mine")
public class LectureMyActivity extends BaseLectureActivity {
    @PathVariable
    private String kePrefix;
    private GuideSequence guideHelper;

    @BindView(R.id.tabs_containers)
    protected SmartTabLayout courseTabs;

    @Override
    protected void init() {
        super.init();

        titleBar.setTitleRes(R.string.title_lecture_my);
        titleBar.setRightImage(R.drawable.icon_title_file);
        titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
            @Override
            public void onRightClick() {
                EventLogger.logEventWithId(40011001L);
                Router.getInstance().open(
                        getActivity(),
                        new RouteRequest.Builder()
                                .setUrl("lecture/search")
                                .putParam("searchType", 2)
                                .build());
            }
        });

        guideHelper = new GuideSequence(this);
    }

    /**
     * Uses the API's synchronous call and passes its API and cancel exceptions up to the caller.
     */
    @Override
    protected List<LectureCourse> loadLectures() throws ApiCallException, CancelException {
        return new LectureCourseListApi().syncCall(getActivity());
    }

    @Override
    protected void onDataLoaded() {
        if (CollectionUtil.isEmpty(lectures)) {
            hideContent();
        } else {
            FragmentPagerItems.Creator itemsBuilder = FragmentPagerItems.with(this);
            for (LectureCourse c : lectures) {
                // Courses with status 0 get no tab; if every course has status 0 the pager gets no
                // pages, yet the content is not hidden.
                if (c.getStatusInt() != 0) {
                    itemsBuilder.add(c.getShortName(), LectureMyFragment.class, LectureMyFragment.createArguments(c.getPrefix(), c.getShortName()));
                }
            }


            pagerAdapter = new ReusingFragmentPagerAdapter(getSupportFragmentManager(), itemsBuilder.create());
            courseLectureContainer.setAdapter(pagerAdapter);
            courseTabs.setViewPager(courseLectureContainer);
        }
    }

    @Override
    protected void hideContent() {
        super.hideContent();
        // The same failure message also appears when the list simply loaded empty, since
        // onDataLoaded calls hideContent in that case.
        UiUtils.showEmptyView(rootContainer, "我的课程加载失败");
    }


    /**
     * Synchronized so concurrent callers enqueue one at a time; guideHelper is created in init, so
     * calls must come after init.
     */
    public synchronized void renderPinAndHideLectureGuide(View targetView) {
        guideHelper.enqueue(PinAndHideGuide.create(targetView));
    }
}
