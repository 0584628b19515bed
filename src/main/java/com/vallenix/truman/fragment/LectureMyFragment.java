/*
 * Shows the user's own lectures for one course set, with a header of entrance shortcuts and swipe
 * actions to pin, unpin, hide or open each lecture. The course set prefix and short name come from
 * the arguments or the saved state, and are passed to every task and navigator. loadLectures
 * fetches pages of 10 into the swipe adapter, and pageOffset tracks how many rows it holds.
 * refreshEntrances separately decides which header entrances are visible. Pin and hide edit the
 * adapter in place, while a confirmed unpin or a RESULT_OK return from another screen reloads from
 * offset 0.
 */
package com.vallenix.truman.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.util.Attributes;
import com.vallenix.android.business.ke.data.Lecture;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.truman.activity.LectureHiddenActivity;
import com.vallenix.truman.activity.LectureMyActivity;
import com.vallenix.truman.data.LectureMyEntrance;
import com.live.puzzle.R;

import java.util.List;

import unnamed.ApiCallException;
import unnamed.HideLectureTask;
import unnamed.HostPreferences;
import unnamed.InterviewTrainingNavigator;
import unnamed.LectureMyEntranceTask;
import unnamed.LectureMyListTask;
import unnamed.LectureSwipeAdapter;
import unnamed.PageNavigator;
import unnamed.PinLectureTask;
import unnamed.SmallClassNavigator;
import unnamed.UiUtils;
import unnamed.UmengStatistics;
import unnamed.UnpinLectureTask;

public class LectureMyFragment extends LectureListBaseFragment {

    /**
     * Builds the arguments under the same two keys that onSaveInstanceState writes and
     * restoreState reads, so either source restores the same fields.
     */
    public static Bundle createArguments(String prefix,String shortName) {
        Bundle args = new Bundle();
        args.putString("keCourseSetPrefix", prefix);
        args.putString("keCourseShotName", shortName);
        return args;
    }

    /**
     * Holds the latest page request; each loadLectures call and stopLoading cancel it.
     */
    private LectureMyListTask listTask;
    /**
     * Holds the latest header-entrance request; it is cancelled before each refresh and in
     * cancelLoaders.
     */
    private LectureMyEntranceTask entranceTask;
    private LectureSwipeAdapter adapter;
    private String courseShortName;
    /**
     * Built by createHeaderView, then read by refreshEntrances to switch entrances on and off.
     */
    private ViewGroup headerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listType = 0;
        // Arguments are checked first, so the saved state is read only when the fragment was
        // created without arguments.
        if (getArguments() != null) {
            restoreState(getArguments());
        } else if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any child screen that finishes with RESULT_OK
        // refreshes both the header and the list from the first page, including the hidden-lecture
        // screen opened from the header.
        if (resultCode == Activity.RESULT_OK) {
            refreshEntrances();
            reloadLectures();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Header visibility is fetched here, and again after each successful hide or RESULT_OK
        // return.
        refreshEntrances();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("keCourseSetPrefix", courseSetPrefix);
        outState.putString("keCourseShotName", courseShortName);
    }

    private void restoreState(Bundle bundle) {
        courseSetPrefix = bundle.getString("keCourseSetPrefix");
        courseShortName = bundle.getString("keCourseShotName");
    }

    /**
     * After the server confirms the pin, moves the lecture to the top of the adapter without a
     * reload.
     */
    private void pinLecture(final Lecture lecture) {
        new PinLectureTask(courseSetPrefix, lecture.getId()) {
            @Override
            protected void onSuccess(Boolean checked) {
                super.onSuccess(checked);
                // A completed call that returns false only shows a toast and leaves the list
                // unchanged.
                if (!checked) {
                    UiUtils.showToast("置顶课程失败");
                } else {
                    // Open swipe rows are closed before the rows change position.
                    adapter.closeAllItems();
                    // The lecture is removed before it is inserted at the top, so it moves instead
                    // of appearing twice.
                    adapter.removeLecture(lecture);
                    lecture.setPinned(true);
                    adapter.insertLectureAtTop(lecture);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                super.onFailed(errorCode, errorMessage);
                // The local pinned flag is cleared on any failure.
                lecture.setPinned(false);
                // Error code -1 opens OnPinLectureLimitDialog; every other error code shows the
                // server message as a toast.
                if (errorCode == -1) {
                    adapter.closeAllItems();
                    lifecycleDelegate.showDialog(OnPinLectureLimitDialog.class);
                } else {
                    UiUtils.showToast(errorMessage);
                }
            }
        }.call(getFbActivity());
    }

    /**
     * Unlike pinning, a confirmed unpin does not edit the adapter; it reloads the whole list from
     * offset 0.
     */
    private void unpinLecture(final Lecture lecture) {
        new UnpinLectureTask(courseSetPrefix, lecture.getId()) {
            @Override
            protected void onSuccess(Boolean checked) {
                super.onSuccess(checked);
                if (!checked) {
                    UiUtils.showToast("取消置顶课程失败");
                } else {
                    reloadLectures();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                super.onFailed(errorCode, errorMessage);
                UiUtils.showToast(errorMessage);
            }
        }.call(getFbActivity());
    }

    /**
     * Removes the lecture from the adapter after the server confirms it is hidden.
     */
    private void hideLecture(final Lecture lecture) {
        new HideLectureTask(courseSetPrefix, lecture.getId()) {
            @Override
            protected void onSuccess(Boolean checked) {
                super.onSuccess(checked);
                if (!checked) {
                    UiUtils.showToast("隐藏课程失败");
                } else {
                    adapter.closeAllItems();
                    adapter.removeLecture(lecture);
                    // The next page starts after the rows still held: hiding one of 20 loaded rows
                    // makes the next request use offset 19.
                    pageOffset = adapter.getCount();
                    adapter.notifyDataSetChanged();
                    // The header is refreshed because the hidden-lecture entrance is shown only
                    // when the entrance result reports hidden lectures.
                    refreshEntrances();
                    // Only the first confirmed hide shows the reminder, as long as the preference
                    // flag stays set.
                    showHiddenLectureReminder();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                super.onFailed(errorCode, errorMessage);
                UiUtils.showToast(errorMessage);
            }
        }.call(getFbActivity());
    }

    @Override
    protected void onViewsInflated() {
        super.onViewsInflated();
        // The listener sends each swipe action to the task methods above; onShow does nothing on
        // this screen.
        adapter = new LectureSwipeAdapter(getActivity(), courseSetPrefix,
                new LectureSwipeAdapter.LectureActionListener() {
                    @Override
                    public void onPin(Lecture lecture) {
                        pinLecture(lecture);
                    }

                    @Override
                    public void onUnpin(Lecture lecture) {
                        unpinLecture(lecture);
                    }

                    @Override
                    public void onHide(Lecture lecture) {
                        hideLecture(lecture);
                    }

                    @Override
                    public void onShow(Lecture lecture) {
                    }

                    @Override
                    public void onOpen(Lecture lecture) {
                        UmengStatistics.getInstance().onSessionEvent("fb_lecture_mine_item");
                        Lecture.LectureFlag flag = lecture.getTypeFlags();
                        // Lectures with no type flags, or with flags not marked as written small
                        // class, open the episode list; all others open the small class home.
                        if (flag == null || !flag.isWrittenSmallClassLecture()) {
                            PageNavigator.openLectureEpisodeList(getActivity(), courseSetPrefix, lecture);
                        } else {
                            SmallClassNavigator.openHome(getActivity(), courseSetPrefix, lecture);
                        }
                    }
                });
        // The header is added before the adapter, so it takes list position 0 and lecture rows
        // start at position 1, which guideToPinAndHide relies on.
        listView.addHeaderView(createHeaderView());
        listView.setAdapter(adapter);
        // Single mode lets only one row be swiped open at a time.
        adapter.setMode(Attributes.Mode.Single);
    }

    /**
     * The flag is set right after the dialog is shown, so the reminder does not repeat once the
     * flag is saved.
     */
    private void showHiddenLectureReminder() {
        if (!HostPreferences.getInstance().isHiddenLectureEntranceRemindShown()) {
            lifecycleDelegate.showDialog(HiddenLectureEntranceRemindDialog.class);
            HostPreferences.getInstance().setHiddenLectureEntranceRemindShown();
        }
    }

    /**
     * Opened when pinning fails with error code -1; the positive label comes from getConfirmText
     * and the negative label from getNegativeText, which returns null.
     */
    public static class OnPinLectureLimitDialog extends FbAlertDialogFragment {

        @Override
        protected String getTitle() {
            return "置顶课程已达到上限";
        }

        protected String getConfirmText() {
            return getString(R.string.confirm);
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return getNegativeText();
        }

        protected String getNegativeText() {
            return null;
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return getConfirmText();
        }
    }

    /**
     * Opened after a hide while the reminder flag is unset, with the same label wiring as
     * OnPinLectureLimitDialog but a fixed confirm text.
     */
    public static class HiddenLectureEntranceRemindDialog extends FbAlertDialogFragment {

        @Override
        protected String getTitle() {
            return "如需查看隐藏课程，点击“隐藏课程”进行查找";
        }

        protected String getConfirmText() {
            return "我知道了";
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return getNegativeText();
        }

        protected String getNegativeText() {
            return null;
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return getConfirmText();
        }
    }

    /**
     * Inflates the header without a parent and wires four entrances; the first three log a
     * statistics event and then navigate with the course set prefix.
     */
    private ViewGroup createHeaderView() {
        headerView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.my_lecture_header, null);
        headerView.findViewById(R.id.league_entrance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengStatistics.getInstance().onEvent(getActivity(), "fb_lecture_mine_page_open_collection");
                PageNavigator.openFavorites(getActivity(), courseSetPrefix);
            }
        });
        headerView.findViewById(R.id.interview_training_entrance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengStatistics.getInstance().onEvent(getActivity(), "fb_lecture_mine_page_open_tutor");
                InterviewTrainingNavigator.openTrainingHome(getActivity(), courseSetPrefix);
            }
        });
        headerView.findViewById(R.id.calendar_entrance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengStatistics.getInstance().onEvent(getActivity(), "fb_lecture_mine_page_open_lecture_kalendar");
                PageNavigator.openCalendar(getActivity(), courseSetPrefix);
            }
        });
        // The hidden-lecture screen gets the prefix and short name under its own extra keys, and
        // its result returns through onActivityResult.
        headerView.findViewById(R.id.hidden_lecture_entrance).setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), LectureHiddenActivity.class);
            intent.putExtra("kePrefix", courseSetPrefix);
            intent.putExtra("keCourseShortName", courseShortName);
            startActivityForResult(intent, 100);
        });
        return headerView;
    }

    /**
     * Looks up the header views before the task starts, so headerView must already be built by
     * createHeaderView.
     */
    private void refreshEntrances() {
        // The earlier entrance request is cancelled before a new one starts.
        if (entranceTask != null) {
            entranceTask.cancel();
        }
        // Shown and hidden together with the interview training entrance
        View interviewDivider = headerView.findViewById(2131822341);
        ViewGroup interviewEntrance = (ViewGroup) headerView.findViewById(R.id.interview_training_entrance);
        View hiddenLectureEntranceReminder = headerView.findViewById(R.id.hidden_lecture_entrance_reminder);
        ViewGroup hiddenLectureEntrance = (ViewGroup) headerView.findViewById(R.id.hidden_lecture_entrance);
        entranceTask = new LectureMyEntranceTask(courseSetPrefix) {
            @Override
            protected void onSuccess(LectureMyEntrance result) {
                super.onSuccess(result);
                // Each entrance and its companion view read the same flag, so they are shown or
                // hidden together.
                interviewEntrance.setVisibility(result.isHasInterview() ? View.VISIBLE : View.GONE);
                interviewDivider.setVisibility(result.isHasInterview() ? View.VISIBLE : View.GONE);
                hiddenLectureEntrance.setVisibility(result.isHasHidden() ? View.VISIBLE : View.GONE);
                hiddenLectureEntranceReminder.setVisibility(result.isHasHidden() ? View.VISIBLE : View.GONE);
            }
        };
        entranceTask.call(getFbActivity());
    }

    /**
     * Empties the adapter and sets pageOffset to 0 before loading, so the success callback treats
     * the response as a first page.
     */
    private void reloadLectures() {
        adapter.closeAllItems();
        adapter.clearLectures();
        pageOffset = 0;
        loadLectures(false);
    }

    @Override
    protected void loadLectures(boolean silentLoad) {
        // Starting a new page request cancels the previous one.
        if (listTask != null) {
            listTask.cancel();
        }
        if (!silentLoad) {
            // A silent load skips the loading indicator.
            listView.setLoading(true);
        }
        listTask = new LectureMyListTask(courseSetPrefix, pageOffset, 10) {
            @Override
            protected void onSuccess(List<Lecture> result) {
                super.onSuccess(result);
                // An offset of 0 marks a first page, which replaces the rows and scrolls to the
                // top; any other offset appends.
                final boolean isLoadMore = pageOffset != 0;
                if (!isLoadMore) {
                    adapter.clearLectures();
                }
                adapter.addLectures(result);
                // pageOffset follows the number of rows held: pages of 10 and then 7 leave it at
                // 17, and an empty adapter sets it to 0.
                if (adapter.getCount() > 0) {
                    pageOffset = adapter.getCount();
                } else {
                    pageOffset = 0;
                }
                adapter.notifyDataSetChanged();
                if (!isLoadMore) {
                    listView.setSelection(0);
                }
                if (adapter.getCount() == 0) {
                    showEmptyView();
                } else {
                    hideListEmptyView();
                    guideToPinAndHide();
                }
                // A page shorter than the requested 10 calls applyThemeIfEnabled(true); a full
                // page of 10 calls resetLoading.
                if (result.size() < 10) {
                    applyThemeIfEnabled(true);
                } else {
                    resetLoading();
                }
            }

            @Override
            protected void onFailed(ApiCallException exception) {
                super.onFailed(exception);
                // On failure the rows and pageOffset are kept, so the next load requests the same
                // offset.
                UiUtils.showToast(R.string.load_data_fail);
                resetLoading();
            }
        };
        listTask.call(getFbActivity());
    }

    /**
     * After 100 ms, opens the first lecture row and asks the host to draw the pin-and-hide guide
     * over its content; the host must be a LectureMyActivity because getActivity() is cast to that
     * type.
     */
    private void guideToPinAndHide() {
        listView.postDelayed(() -> {
            View view = getVisibleItemView(1);
            // Skipped once the guide preference is set, or when no row view is available at list
            // position 1.
            if (HostPreferences.getInstance().isPinAndHideLectureGuideShown() || view == null) {
                return;
            }
            View target = view.findViewById(R.id.content_container);
            if (target == null) {
                return;
            }
            // Adapter item 0 is the lecture shown at list position 1, because the header takes
            // list position 0.
            adapter.openItem(0);
            ((LectureMyActivity)getActivity()).renderPinAndHideLectureGuide(target);
        }, 100);
    }

    /**
     * Returns the on-screen child for a list position, or builds a new row from the adapter when
     * the position is off screen. With first visible position 3 and 5 children, the last is 7, so
     * position 5 maps to child index 2.
     */
    private View getVisibleItemView(int position) {
        int firstItemPosition = listView.getFirstVisiblePosition();
        int lastItemPosition = firstItemPosition + listView.getChildCount() - 1;
        return position >= firstItemPosition && position <= lastItemPosition ?
                listView.getChildAt(position - firstItemPosition) :
                listView.getAdapter().getView(position, null, listView);
    }

    /**
     * Adds the header-entrance request to the base cancellation; stopLoading cancels only the page
     * request.
     */
    @Override
    protected void cancelLoaders() {
        super.cancelLoaders();
        if (entranceTask != null) {
            entranceTask.cancel();
        }
    }

    @Override
    protected void stopLoading(boolean silentLoad) {
        super.stopLoading(silentLoad);
        if (listTask != null) {
            listTask.cancel();
        }
    }
}
