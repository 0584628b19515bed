/*
 * Loads the interview-training home data on every resume and on pull-to-refresh, then rebuilds the
 * screen from it. onResume calls loadHomeData, whose InterviewHomeApi callbacks store the weekly
 * summary and the live and upcoming daily lists in fields, set or clear loadFailed, and call
 * updateContent. updateContent fills the enroll bar, merges the two lists with type tags, and
 * rebuilds a two-tab pager whose fragments receive that list in a shared bundle. The refreshing
 * flag separates pull-to-refresh loads from full loads so the modal loading dialog is skipped for
 * pulls. The live tab drives the pull container through setRefreshEnabled and reloads data through
 * RetryListener.
 */
package com.vallenix.android.uni.feature.interviewTraining.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.feature.interviewTraining.api.InterviewHomeApi;
import com.vallenix.android.uni.feature.interviewTraining.data.UserDailyInterview;
import com.vallenix.android.uni.feature.interviewTraining.data.WeeklyInterviewSummary;
import com.live.puzzle.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallException;
import unnamed.HostPreferences;
import unnamed.InterviewTrainingNavigator;
import unnamed.DateTimeUtil;
import unnamed.StatusBarUtils;
import unnamed.UmengStatistics;
import unnamed.ViewUtil;

@Route({"/{kePrefix}/interview/training/home"})
public class InterviewTrainingCampActivity extends BaseActivity {

    // Replaced wholesale by each successful load; mergeInterviews tags these entries with type 1.
    private List<UserDailyInterview> liveInterviews = new ArrayList();
    // Replaced by each successful load; mergeInterviews tags these entries with type 2 and places
    // them after the live ones.
    private List<UserDailyInterview> upcomingInterviews = new ArrayList();
    // Last page the user scrolled to or selected. It stays -1 until the first page event, so
    // updateContent leaves the pager on its default page until then.
    private int currentTabIndex = -1;
    // True only while a pull-to-refresh load runs; it suppresses the loading dialog at both ends
    // of loadHomeData and is cleared in onFinish.
    private boolean refreshing = false;
    // Cleared right after the first loadHomeData call in onResume; while it is true, updateContent
    // does not push data into the live fragment.
    private boolean firstResume = true;
    // Set by the API failure callback and cleared on success; when true, updateContent hides the
    // enroll bar but still rebuilds the tabs from the lists kept from the previous load.
    private boolean loadFailed = false;
    // Null when the result carries no weekly interview; the enroll bar then shows a no-weekly text
    // and a tap opens the remind dialog instead of enrollment.
    private WeeklyInterviewSummary weeklyInterview;

    @PathVariable
    private String kePrefix;

    @ViewId(R.id.pull_refresh_container)
    private PtrFrameLayout pullRefreshContainer;
    @ViewId(R.id.enroll_bar)
    private ViewGroup enrollBar;
    @ViewId(R.id.enrolled_number)
    private TextView enrolledNumberView;
    @ViewId(R.id.enroll_subhead_view)
    private TextView enrollSubheadView;
    @ViewId(R.id.interview_tabs)
    private SmartTabLayout interviewLabelTabs;
    @ViewId(R.id.interview_list_container)
    private ViewPager interviewListContainer;

    // Only views are wired here; data loads in onResume, so it is fetched again each time the
    // activity returns to the foreground.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.interview_army_camp_home;
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadHomeData();
        firstResume = false;
    }

    private void setupViews() {
        // A pull goes through refreshHomeData, which sets refreshing so the load relies on the
        // pull indicator instead of the modal dialog.
        ViewUtil.setupPtrLayout(getActivity(), pullRefreshContainer, new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshHomeData();
            }
        });

        // Both callbacks record the position so updateContent can restore the tab after it
        // replaces the adapter.
        interviewLabelTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentTabIndex = position;
            }

            @Override
            public void onPageSelected(int position) {
                currentTabIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Any touch on the enroll bar turns pull-to-refresh back on after the live list may have
        // turned it off; returning false lets the touch still reach the bar's click listener.
        enrollBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setRefreshEnabled(true);
                return false;
            }
        });

        // Show the one-time guide overlay on top of the whole window
        if (!HostPreferences.getInstance().isInterviewHomeGuideShown()) {
            // The flag is stored before the overlay is inflated, so the guide is not shown again
            // even if the user leaves without dismissing it.
            HostPreferences.getInstance().setInterviewHomeGuideShown();
            getLayoutInflater().inflate(R.layout.interview_home_guide, (ViewGroup) enrollBar.getRootView());
            StatusBarUtils.setStatusBarLight(this);
            final View guideView = findViewById(R.id.guide_view);
            // A tap removes the overlay from the root view and undoes the light status bar set
            // just above.
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ViewGroup) enrollBar.getRootView()).removeView(guideView);
                    StatusBarUtils.resetStatusBarColor(getActivity());
                }
            });
        }
    }

    // Called by the live list's touch listener and by the enroll bar, so list scrolling and
    // pull-down gestures do not compete.
    public void setRefreshEnabled(boolean enabled) {
        pullRefreshContainer.setEnabled(enabled);
    }

    // Runs after every load, whether it succeeded or failed. It builds a new adapter each time and
    // then restores the last tab, because setAdapter puts the pager back on its first page.
    private void updateContent() {
        if (loadFailed) {
            enrollBar.setVisibility(View.GONE);
        } else {
            enrollBar.setVisibility(View.VISIBLE);
            if (weeklyInterview != null) {
                enrolledNumberView.setBackgroundResource(R.drawable.bg_interview_enroll_number_button);
                // Example: a total of 120 fills the count string, and the subhead becomes the
                // enroll text followed by the formatted start–end span in parentheses.
                enrolledNumberView.setText(getString(R.string.interview_enroll_weekly_with_count, weeklyInterview.getTotalAttendNum()));
                enrollSubheadView.setText(getString(R.string.enroll_interview) + "(" + DateTimeUtil.formatDateSpanSpaced(weeklyInterview.getStartTime(), weeklyInterview.getEndTime()) + ")");
            } else {
                enrolledNumberView.setBackgroundResource(R.drawable.bg_interview_enroll_number_text);
                enrolledNumberView.setText(R.string.interview_no_weekly_text);
                enrollSubheadView.setText(getString(R.string.enroll_interview));
            }
            // The listener reads weeklyInterview when tapped, so it follows the latest load.
            enrollBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengStatistics.getInstance().onEvent(getActivity(), "fb_interview_guidance_apply");
                    if (weeklyInterview == null) {
                        showRemindDialog(2131428263);
                    } else {
                        InterviewTrainingNavigator.openEnroll(getActivity(), kePrefix, weeklyInterview.getId());
                    }
                }
            });
        }
        Bundle bundle = new Bundle();
        // Both tabs receive the same bundle holding the prefix and this merged list.
        final ArrayList<UserDailyInterview> mergedList = mergeInterviews();
        bundle.putString("keCourseSetPrefix", kePrefix);
        bundle.putParcelableArrayList("live.interviews", mergedList);
        final FragmentPagerItemAdapter pageAdapter = new FragmentPagerItemAdapter(getActivity().getSupportFragmentManager(), FragmentPagerItems.with(getActivity())
                .add(R.string.interview_tab_title_live_interviews, LiveDailyInterviewsFragment.class, bundle)
                .add(R.string.interview_tab_title_replay_weekly_interviews, ReplayWeeklyInterviewsFragment.class, bundle)
                .create());
        interviewListContainer.setAdapter(pageAdapter);
        interviewLabelTabs.setViewPager(interviewListContainer);
        if (currentTabIndex != -1) {
            interviewListContainer.setCurrentItem(currentTabIndex);
        }

        // getPage(0) may return null; in that case no data is pushed and no retry listener is
        // attached.
        LiveDailyInterviewsFragment liveInterviewsFragment = (LiveDailyInterviewsFragment) pageAdapter.getPage(0);
        if (liveInterviewsFragment != null) {
            // On later loads the existing fragment's adapter is refilled directly with the merged
            // list.
            if (!firstResume) {
                liveInterviewsFragment.updateList(mergedList);
                refreshing = false;
            }
            liveInterviewsFragment.setRetryListener(new RetryListener() {
                @Override
                public void onRetry() {
                    loadHomeData();
                }
            });
        }
    }

    // Tags each entry by mutating it in place, so the fragment can pick row style and tap
    // behaviour. Example: 2 live and 3 upcoming give 5 entries, the first 2 with type 1 and the
    // last 3 with type 2.
    private ArrayList<UserDailyInterview> mergeInterviews() {
        ArrayList<UserDailyInterview> list = new ArrayList<>();
        for (UserDailyInterview data : liveInterviews) {
            data.setType(1);
            list.add(data);
        }
        for (UserDailyInterview data : upcomingInterviews) {
            data.setType(2);
            list.add(data);
        }
        return list;
    }

    // Shows the loading dialog unless a pull is in progress. Both success and failure end in
    // updateContent, and onFinish dismisses the dialog, ends the pull indicator and clears
    // refreshing.
    private void loadHomeData() {
        if (!refreshing) {
            mContextDelegate.showDialog(LoadingDialog.class);
        }
        new InterviewHomeApi(kePrefix) {
            @Override
            protected void onSuccess(ApiResult apiResult) {
                handleResult(apiResult);
            }

            protected void handleResult(ApiResult result) {
                // Base success handling runs before the fields are overwritten.
                super.onSuccess(result);
                weeklyInterview = result.getWeeklyInterview();
                liveInterviews = result.getLiveDailyInterviews();
                upcomingInterviews = result.getUpcomingDailyInterviews();
                loadFailed = false;
                updateContent();
            }

            @Override
            protected void onFailed(ApiCallException apiException) {
                super.onFailed(apiException);
                loadFailed = true;
                updateContent();
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                if (!refreshing) {
                    mContextDelegate.dismissDialog(LoadingDialog.class);
                }
                // Called on every finish, whether or not a pull started this load.
                pullRefreshContainer.refreshComplete();
                refreshing = false;
            }
        }.call(getActivity());
    }


    // Handed to the live fragment so that a specific enrollment failure there reloads the home
    // data.
    public interface RetryListener {
        void onRetry();
    }

    protected void refreshHomeData() {
        refreshing = true;
        loadHomeData();
    }

    // title is a string resource id; it is resolved here and passed to the dialog through its
    // arguments.
    private void showRemindDialog(int title) {
        Bundle bundle = new Bundle();
        bundle.putString(RemindDialog.INTERVIEW_REMIND_TITLE, getString(title));
        mContextDelegate.showDialog(RemindDialog.class, bundle);
    }

    // Alert with only a confirm button, because the negative label is null. The title is read from
    // the arguments before super.onCreate runs.
    public static class RemindDialog extends FbAlertDialogFragment {
        protected static final String INTERVIEW_REMIND_TITLE = "interview.remind.title";
        String title = "";

        protected String getNegativeText() {
            return null;
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return getNegativeText();
        }

        protected String getPositiveText() {
            return getString(R.string.confirm);
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return getPositiveText();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            this.title = getArguments().getString(INTERVIEW_REMIND_TITLE);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected String getTitle() {
            return this.title;
        }
    }

    // Shown and dismissed by class through mContextDelegate in loadHomeData.
    public static class LoadingDialog extends ProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return getString(R.string.loading);
        }
    }
}
