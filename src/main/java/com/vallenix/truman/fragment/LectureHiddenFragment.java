/*
 * Lists a course set's hidden lectures in pages of 10 through a LectureSwipeAdapter, using
 * pageOffset from the base class as the paging cursor. loadLectures cancels any running request
 * before starting a new one, and its callback either replaces or appends the page. Choosing show
 * on a swiped row calls UnpinLectureApi; on success the row is removed and the activity result is
 * set to OK. Opening a row picks its destination from the lecture's type flags.
 */
package com.vallenix.truman.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.daimajia.swipe.util.Attributes;
import com.vallenix.android.business.ke.data.Lecture;

import java.util.List;

import unnamed.ApiCallException;
import unnamed.HiddenLecturesApi;
import unnamed.LectureSwipeAdapter;
import unnamed.PageNavigator;
import unnamed.SmallClassNavigator;
import unnamed.UiUtils;
import unnamed.UnpinLectureApi;

public class LectureHiddenFragment extends LectureListBaseFragment {

    private LectureSwipeAdapter lectureAdapter;
    private HiddenLecturesApi hiddenLoader;

    public static LectureHiddenFragment newInstance(String courseSetPrefix) {
        Bundle bundle = new Bundle();
        bundle.putString("keCourseSetPrefix", courseSetPrefix);
        LectureHiddenFragment fragment = new LectureHiddenFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the arguments are restored; the base class only declares this field.
        listType = 3;
        if (getArguments() != null) {
            restoreArguments(getArguments());
        } else if (savedInstanceState != null) {
            restoreArguments(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("keCourseSetPrefix", courseSetPrefix);
    }

    private void restoreArguments(Bundle arguments) {
        courseSetPrefix = arguments.getString("keCourseSetPrefix");
    }

    @Override
    protected void onViewsInflated() {
        super.onViewsInflated();
        // Pin, unpin and hide are no-ops in this list; only show and open do anything.
        lectureAdapter = new LectureSwipeAdapter(getActivity(), courseSetPrefix, new LectureSwipeAdapter.LectureActionListener() {
            @Override
            public void onPin(Lecture lecture) {
            }

            @Override
            public void onUnpin(Lecture lecture) {
            }

            @Override
            public void onHide(Lecture lecture) {
            }

            @Override
            public void onShow(Lecture lecture) {
                unpinLecture(lecture);
            }

            @Override
            public void onOpen(Lecture lecture) {
                Lecture.LectureFlag typeFlags = lecture.getTypeFlags();
                // Written small-class lectures open the small-class home; lectures with no flags
                // or other flags open the episode list.
                if (typeFlags != null && typeFlags.isWrittenSmallClassLecture()) {
                    SmallClassNavigator.openHome(getActivity(), courseSetPrefix, lecture);
                } else {
                    PageNavigator.openLectureEpisodeList(getActivity(), courseSetPrefix, lecture);
                }
            }
        });
        listView.setAdapter(lectureAdapter);
        // Single mode lets only one row be swiped open at a time.
        lectureAdapter.setMode(Attributes.Mode.Single);
    }

    private void unpinLecture(final Lecture lecture) {
        new UnpinLectureApi(courseSetPrefix, lecture.getId()) {
            @Override
            protected void onSuccess(Boolean result) {
                super.onSuccess(result);
                // A call that succeeds but returns false is still treated as a failure and leaves
                // the list unchanged.
                if (!result) {
                    UiUtils.showToast("取消置顶失败");
                    return;
                }
                lectureAdapter.removeLecture(lecture);
                lectureAdapter.notifyDataSetChanged();
                lectureAdapter.closeAllItems();
                if (lectureAdapter.getCount() == 0) {
                    showEmptyView();
                }
                // Sets RESULT_OK on the hosting activity after each successful unpin, so the
                // caller can tell that the hidden list changed.
                getActivity().setResult(Activity.RESULT_OK);
            }

            @Override
            public void onFailed(int errType, String message) {
                super.onFailed(errType, message);
                UiUtils.showToast(message);
            }
        }.call(getFbActivity());
    }

    @Override
    protected void loadLectures(boolean refresh) {
        // Only one page loader is kept, and starting a new load cancels the previous one first.
        if (hiddenLoader != null) {
            hiddenLoader.cancel();
        }
        hiddenLoader = new HiddenLecturesApi(courseSetPrefix, pageOffset, 10) {
            @Override
            protected void onSuccess(List<Lecture> result) {
                super.onSuccess(result);
                // A pageOffset of 0 marks a first page or a refresh, which clears the list and
                // scrolls it to the top; otherwise the results are appended.
                boolean isNextPage = pageOffset != 0;
                if (!isNextPage) {
                    lectureAdapter.clearLectures();
                }
                lectureAdapter.addLectures(result);
                if (lectureAdapter.getCount() > 0) {
                    // The next offset is the number of rows held: two full pages leave 20, so the
                    // next request starts at 20.
                    pageOffset = lectureAdapter.getCount();
                } else {
                    pageOffset = 0;
                }
                lectureAdapter.notifyDataSetChanged();
                if (!isNextPage) {
                    listView.setSelection(0);
                }
                if (lectureAdapter.getCount() == 0) {
                    showEmptyView();
                } else {
                    hideListEmptyView();
                }
                // A page shorter than the requested 10 takes the applyThemeIfEnabled(true) path; a
                // full page calls resetLoading so that more can be loaded.
                if (result.size() < 10) {
                    applyThemeIfEnabled(true);
                } else {
                    resetLoading();
                }
            }

            @Override
            protected void onFailed(ApiCallException e) {
                super.onFailed(e);
                // On failure the rows and pageOffset are unchanged, so a retry requests the same
                // page.
                UiUtils.showToast(com.live.puzzle.R.string.load_data_fail);
                resetLoading();
            }
        };
        hiddenLoader.call(getFbActivity());
    }

    @Override
    protected void stopLoading(boolean reset) {
        super.stopLoading(reset);
        if (hiddenLoader != null) {
            hiddenLoader.cancel();
        }
    }

}
