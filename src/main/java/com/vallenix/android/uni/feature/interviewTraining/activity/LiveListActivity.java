/*
 * Shows the live episodes of one training lecture, built on EpisodeListActivity's three-section
 * load of live, wait and replay. Only the live section is fetched; the wait and replay sections
 * are marked done at once. Each section sets its done flag and calls refreshPage. onLoadComplete
 * then fetches a lecture code for the header. Requests are cancelled before they are reissued and
 * again in onDestroy.
 */
package com.vallenix.android.uni.feature.interviewTraining.activity;

import android.os.Bundle;

import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.feature.interviewTraining.api.LiveEpisodeListApi;
import com.vallenix.android.uni.feature.interviewTraining.api.PcCodeApi;
import com.vallenix.truman.activity.EpisodeListActivity;
import com.vallenix.truman.data.EpisodeExtraInfo;
import com.live.puzzle.R;

import unnamed.ApiCallException;
import unnamed.PageNavigator;
import unnamed.UiUtils;
import unnamed.UmengStatistics;

@Route({"/{kePrefix}/interview/training/live/list"})
public class LiveListActivity extends EpisodeListActivity {

    // Comes from the request parameters; canEnter refuses values of zero or less.
    @RequestParam
    private long lectureId;
    private LiveEpisodeListApi episodeListApi;
    private PcCodeApi pcCodeApi;

    // Picks the empty text: no episodes after a successful load, or a load-failure message.
    private boolean hasLoadedData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UmengStatistics.getInstance().onEvent(getActivity(), "fb_interview_guidance_live_episode_pageshow");
    }

    @Override
    protected boolean canEnter() {
        return super.canEnter() && lectureId > 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pcCodeApi != null) {
            pcCodeApi.cancel();
        }
        if (episodeListApi != null) {
            episodeListApi.cancel();
        }
    }

    // Cancels any request still running before starting a new one. Success appends to liveEpisodes
    // without clearing it, and onFinish marks the live section done and refreshes whether the load
    // succeeded or failed.
    @Override
    protected void loadLiveList() {
        if (episodeListApi != null) {
            episodeListApi.cancel();
        }
        episodeListApi = new LiveEpisodeListApi(kePrefix, lectureId) {
            @Override
            protected void onSuccess(ApiResult apiResult) {
                handleResult(apiResult);
            }

            protected void handleResult(ApiResult result) {
                super.onSuccess(result);
                liveEpisodes.addAll(result.getDatas());
                hasLoadedData = true;
            }

            @Override
            protected void onFailed(ApiCallException apiException) {
                super.onFailed(apiException);
                hasLoadedData = false;
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                liveDone = true;
                refreshPage();
            }
        };
        episodeListApi.call(this);
    }


    // There is no wait section here, so it is marked done straight away.
    @Override
    protected void loadWaitList(int start) {
        waitListDone = true;
        refreshPage();
    }

    @Override
    protected void loadReplayList(int start) {
        replayDone = true;
        refreshPage();
    }

    // Requests the lecture code with argument 3, stores it in a fresh extraInfo and rebuilds the
    // header; failures are not handled here.
    @Override
    protected void onLoadComplete() {
        if (pcCodeApi != null) {
            pcCodeApi.cancel();
        }
        pcCodeApi = new PcCodeApi(kePrefix, lectureId, 3) {
            @Override
            protected void onSuccess(PcCodeApi.ApiResult apiResult) {
                handleResult(apiResult);
            }

            protected void handleResult(PcCodeApi.ApiResult result) {
                super.onSuccess(result);
                extraInfo = new EpisodeExtraInfo();
                extraInfo.setCode(result.getData().getLectureCode());
                buildHeader();
            }
        };
        pcCodeApi.call(getActivity());
    }

    @Override
    protected void onBeforeSetup() {
        setTitle(getString(R.string.interview_iubenba_live));
    }

    @Override
    protected String getEmptyText() {
        return hasLoadedData ? getString(R.string.empty_interview_live) : getString(R.string.load_data_fail);
    }

    @Override
    protected boolean isHeaderEnabled() {
        return true;
    }

    // Only media type 0 opens the live episode; any other type shows a toast.
    @Override
    protected void openEpisode(long lectureId, Episode episode) {
        if(episode.getMediaType() != 0) {
            UiUtils.showToast(R.string.episode_list_text_audio_unused);
        } else {
            PageNavigator.openLiveEpisode(mContextDelegate.getActivity(), kePrefix, lectureId,
                    episode.getId(), episode.getBizType());
        }
    }

    @Override
    public long getCourseId() {
        return lectureId;
    }
}
