/*
 * Lists the episodes of one lecture, adding to the shared episode-list screen a lecture fetch, a
 * filter toggle in the title bar and a header block of extra lecture actions. When the route
 * supplies only a lecture id, onPageReady fetches the Lecture behind a loading dialog and then
 * calls setupPage. The lecture field is read afterwards by the title, the list request, the course
 * id and the header rows. After episodes load, onLoadComplete fetches extra info, sets
 * extraInfoLoaded and calls refreshPage, which is what lets the base refresh and the header
 * rebuild run when the header is enabled. A successful enrollment result with request code 15
 * marks extraInfo as enrolled and rebuilds the header.
 */
package com.vallenix.truman.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.business.ke.data.Lecture;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.feature.xianxia.activity.ExamInfoActivity;
import com.vallenix.truman.api.EpisodeExtraInfoApi;
import com.live.puzzle.R;

import unnamed.ApiCallException;
import unnamed.ApiRequest;
import unnamed.HostPreferences;
import unnamed.LectureEpisodeListApi;
import unnamed.LectureRequest;
import unnamed.LectureRouter;
import unnamed.PageNavigator;
import unnamed.StatusBarUtils;
import unnamed.UiUtils;

/**
 * The router fills lectureId from the path; a full Lecture object may also arrive as a request
 * parameter, in which case no fetch is needed.
 */
@Route("/{kePrefix}/lecture/{lectureId}/episode/list")
public class LectureEpisodeListActivity extends EpisodeListActivity {
    @RequestParam
    private Lecture lecture;

    @PathVariable
    private long lectureId;

    protected ViewGroup extraInfoView;

    @Override
    protected void onPageReady() {
        // setupPage runs from onFinish rather than onSuccess, so it runs once the request ends; if
        // the lecture was never set, canEnter sees null and returns false.
        mContextDelegate.showDialog(LoadingDialog.class);
        new LectureRequest(kePrefix, lectureId) {
            @Override
            protected void onSuccess(Lecture lecture) {
                super.onSuccess(lecture);
                LectureEpisodeListActivity.this.lecture = lecture;
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                mContextDelegate.dismissDialog(LoadingDialog.class);
                setupPage();
            }
        }.call(getActivity());
    }

    @Override
    protected boolean isSingleMode() {
        // True only when the route gave a positive id but no Lecture object, e.g. lectureId 42
        // with lecture null; an id of 0 with no lecture gives false.
        return lecture == null && lectureId > 0;
    }

    @Override
    protected boolean canEnter() {
        // Requires a loaded lecture with a positive id, so the methods below that dereference
        // lecture are reached with a real object.
        return lecture != null && lecture.getId() > 0;
    }

    @Override
    protected void onBeforeSetup() {
        // Reads lecture directly, so lecture must already be set when setup begins.
        setTitle(lecture.getTitle());
        titleBar.setRightImage(R.drawable.title_bar_filter);
        titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
            @Override
            public void onRightClick() {
                super.onRightClick();
                // The right button toggles the filter menu using the shared filterMenuShown flag:
                // a tap hides it if shown and opens it otherwise.
                if (filterMenuShown) {
                    hideFilter();
                } else {
                    showFilterMenu();
                }
            }
        });
    }

    @Override
    protected boolean isHeaderEnabled() {
        // In wait-list-only mode the header is off, and refreshPage then stops waiting for extra
        // info before refreshing.
        return !onlyWaitList;
    }

    /**
     * Set only when the extra-info request finishes, success or failure; refreshPage checks it
     * before rebuilding while the header is enabled.
     */
    private boolean extraInfoLoaded;
    /**
     * Builds the extra-info header block: it drops the previous block, returns if there is nothing
     * to show, otherwise inflates a fresh view, shows or hides four rows from extraInfo and
     * lecture, and inserts it among the header views.
     */
    private void updateUnreadDot() {
        if (extraInfo != null) {
            if (extraInfoView != null) {
                // Removing the old block first keeps repeated refreshes and the enrollment update
                // from stacking duplicate blocks.
                episodeAdapter.removeHeaderView(extraInfoView);
            }
            // Nothing is shown when there is no exam season, the episode-set list is null or
            // empty, and the lecture needs no agreement; the old block has already been removed by
            // then.
            boolean noExtra = extraInfo.getExamSeason() == null
                    && (extraInfo.getEpisodeSets() == null || extraInfo.getEpisodeSets().size() == 0)
                    && !lecture.isNeedAgreement();
            if (noExtra) {
                return;
            }

            extraInfoView = (ViewGroup) getLayoutInflater().inflate(R.layout.episode_list_footer_extra_info, null);
            ViewGroup enterChannelItem = (ViewGroup) extraInfoView.findViewById(R.id.enter_channel_item);
            ViewGroup examInfoItem = (ViewGroup) extraInfoView.findViewById(R.id.exam_info_item);
            ViewGroup examSetItem = (ViewGroup) extraInfoView.findViewById(R.id.exam_set_item);
            ViewGroup asItem = (ViewGroup) extraInfoView.findViewById(R.id.agreement_supplement_item);

            if (lecture.isNeedAgreement()) {
                asItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageNavigator.openSmallClassAgreement(getActivity(), kePrefix, lecture.getId(), false, 0);
                    }
                });
                asItem.setVisibility(View.VISIBLE);
            } else {
                asItem.setVisibility(View.GONE);
            }

            // The exam-info row needs an exam season plus the lecture's examType of 2 and
            // teachChannel of 1; any other combination hides it.
            if (extraInfo.getExamSeason() != null
                    && lecture.getExamType() == 2
                    && lecture.getTeachChannel() == 1) {
                examInfoItem.setVisibility(View.VISIBLE);
                examInfoItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LectureRouter.openExamInfo(getActivity(), kePrefix, lecture.getId(), extraInfo.getExamSeason().getLabelId(), lecture.getTitle(), ExamInfoActivity.fromEpisodeList);
                    }
                });
            } else {
                examInfoItem.setVisibility(View.GONE);
            }

            // The enter-channel row needs extraInfo's teach channel of -1 together with an exam
            // season; the tip reads the enrolled text in blue when enroll status is 1 and the
            // other text otherwise.
            if (extraInfo.getTeachChannel() == -1 && extraInfo.getExamSeason() != null) {
                enterChannelItem.setVisibility(View.VISIBLE);
                TextView itemTip = (TextView) extraInfoView.findViewById(R.id.enter_item_tip);
                if (extraInfo.getEnrollStatus() == 1) {
                    itemTip.setText(getString(R.string.lecture_enter_channel_exam_ylive_status_2));
                    itemTip.setTextColor(getResources().getColor(R.color.blue_font_2));
                } else {
                    itemTip.setText(getString(R.string.lecture_enter_channel_exam_ylive_status_1));
                    itemTip.setTextColor(getResources().getColor(R.color.lecture_list_intro_color));
                }

                // Enrollment is opened with request code 15, the code onActivityResult checks to
                // update this row.
                enterChannelItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // extraInfo.getExamSeason() cannot be null
                        LectureRouter.toEnroll(getActivity(), kePrefix, lecture, extraInfo.getExamSeason().getLabelId(), 15);
                    }
                });
            } else {
                enterChannelItem.setVisibility(View.GONE);
            }

            if (extraInfo.getEpisodeSets() != null && extraInfo.getEpisodeSets().size() != 0) {
                examSetItem.setVisibility(View.VISIBLE);
                examSetItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With exactly one episode set the click opens that set's episodes
                        // directly; with more it opens the list of sets.
                        if (extraInfo.getEpisodeSets().size() == 1) {
                            PageNavigator.openEpisodeSetEpisodes(getActivity(), kePrefix, getCourseId(), extraInfo.getEpisodeSets().get(0));
                        } else {
                            PageNavigator.openEpisodeSets(getActivity(), kePrefix, getCourseId(), extraInfo.getEpisodeSets());
                        }
                    }
                });
            } else {
                examSetItem.setVisibility(View.GONE);
            }

            // The insertion index counts back from the end of the header views: one slot before
            // the end with a replay footer, before the wait-list footer if present, and with a
            // live-coming footer its divider is hidden and the block goes before it. Example: 4
            // headers with live-coming and wait-list footers gives index 4 - 2 = 2.
            if (replayFooter != null) {
                addViewAt(episodeAdapter.getHeaderCount() - 1, extraInfoView);
            } else if (liveComingFooter == null) {
                addViewAt(episodeAdapter.getHeaderCount() - (waitListFooter == null ? 0 : 1), extraInfoView);
            } else {
                liveComingFooter.findViewById(R.id.divider).setVisibility(View.GONE);
                addViewAt(episodeAdapter.getHeaderCount() - (waitListFooter == null ? 1 : 2), extraInfoView);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The enrollment is recorded locally instead of refetching, and the header is rebuilt
            // so the enter-channel tip switches to the enrolled text.
            if (requestCode == 15 && extraInfo != null) {
                // user enroll a lecture in exam channel.
                extraInfo.setEnrollStatus(1);
                updateUnreadDot();
            }
        }
    }

    @Override
    protected void refreshPage() {
        // With the header enabled, nothing happens until extraInfoLoaded is true; onLoadComplete
        // then calls refreshPage again to finish the refresh.
        if (!isHeaderEnabled() || extraInfoLoaded) {
            super.refreshPage();
            updateUnreadDot();
            // Wait-list-only mode replaces the lecture title set in onBeforeSetup.
            if (onlyWaitList) {
                titleBar.setTitle(getString(R.string.title_lecture_offline));
            }

            // The filter guide appears once: the preference flag is set before the overlay is
            // inflated, so later refreshes skip it.
            if (extraInfo != null && extraInfo.isEnabledTag() && !HostPreferences.getInstance().isEpisodeFilterGuideShown()) {
                HostPreferences.getInstance().setEpisodeFilterGuideShown();

                final ViewGroup guideContainer = (ViewGroup) findViewById(R.id.root_view);
                getLayoutInflater().inflate(R.layout.lecture_filter_guide, guideContainer);
                StatusBarUtils.setStatusBarLight(this);

                final View guideView = findViewById(R.id.container);
                guideView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the overlay removes it and restores the status bar changed when
                        // it was shown.
                        guideContainer.removeView(guideView);
                        StatusBarUtils.resetStatusBarColor(getActivity());
                    }
                });
            }
        }
    }

    @Override
    protected boolean isReplayHeaderEnabled() {
        return !onlyWaitList;
    }

    @Override
    protected String getEmptyText() {
        // The empty-list text depends on whether the replay header is enabled.
        return replayHeaderEnabled ? getString(R.string.lecture_episode_file_tip) : getString(R.string.lecture_episode_file_none_tip);
    }

    @Override
    protected ApiRequest createRequest(int page, int offset, int limit) {
        // Only the "all" filter, matching allFilter on both id and virtual tag id, uses the
        // lecture episode API; any other filter falls back to the base request.
        boolean lectureReplay = (filter.getId() == allFilter.getId() && filter.getVirtualTagId() == allFilter.getVirtualTagId());
        return lectureReplay ? new LectureEpisodeListApi(kePrefix, lecture.getId(), page, offset, limit) : super.createRequest(page, offset, limit);
    }

    @Override
    protected void onLoadComplete() {
        // extraInfo is replaced only on success; on failure it keeps its previous value and an
        // empty view is shown, but both paths mark it loaded and refresh.
        new EpisodeExtraInfoApi(kePrefix, lecture.getId()) {
            @Override
            protected void onSuccess(EpisodeExtraInfoApi.ApiResult result) {
                super.onSuccess(result);
                extraInfo = result.getData();
            }

            @Override
            protected void onFailed(ApiCallException e) {
                super.onFailed(e);
                UiUtils.showEmptyView(mainContainer, getString(R.string.empty_tip_failed));
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                extraInfoLoaded = true;
                refreshPage();
            }
        }.call(getActivity());
    }

    @Override
    protected void onLiveComingClick() {
        // Opens the filtered episode page for this lecture, keeping the currently selected filter.
        PageNavigator.openFilteredEpisodes(this, kePrefix, lecture, filter, true, false);
    }

    @Override
    protected long getCourseId() {
        // The lecture id serves as the course id, which the episode-set navigation also uses.
        return lecture.getId();
    }

    @Override
    protected String getSourceTag() {
        return lecture.getTitle();
    }
}
