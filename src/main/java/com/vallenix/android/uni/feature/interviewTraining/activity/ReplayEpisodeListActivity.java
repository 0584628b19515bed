/*
 * Shows the replay episodes of one training lecture, paged 10 at a time into the base class's
 * wait-list section, while the live and replay sections are marked done at once. The page title
 * comes from a request parameter. Each page is appended, and a short page marks the end. After
 * loading, a lecture code is fetched for the header, as on the live list, with argument 4.
 */
package com.vallenix.android.uni.feature.interviewTraining.activity;

import android.os.Bundle;

import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.feature.interviewTraining.api.PcCodeApi;
import com.vallenix.truman.activity.EpisodeListActivity;
import com.vallenix.truman.data.EpisodeExtraInfo;
import com.live.puzzle.R;

import java.util.List;

import unnamed.ApiCallException;
import unnamed.ApiRequest;
import unnamed.ReplayEpisodeRequest;
import unnamed.UmengStatistics;

@Route({"/{kePrefix}/interview/training/replay/list"})
public class ReplayEpisodeListActivity extends EpisodeListActivity {
    @RequestParam
    private long lectureId;
    @RequestParam
    private String title;
    // The current page request; it is cancelled when another page starts.
    private ReplayEpisodeRequest episodesApi;
    private PcCodeApi pcCodeApi;

    private boolean hasLoadedData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UmengStatistics.getInstance().onEvent(getActivity(), "fb_interview_guidance_replay_episode_pageshow");
    }

    @Override
    protected boolean canEnter() {
        return super.canEnter() && lectureId > 0;
    }

    @Override
    protected void onBeforeSetup() {
        titleBar.setTitle(title);
    }

    @Override
    protected void loadLiveList() {
        liveDone = true;
        refreshPage();
    }

    @Override
    protected void loadWaitList(int start) {
        if (episodesApi != null) {
            episodesApi.cancel();
        }
        // Reset before each page and set again only when a page comes back short.
        waitListNoMore = false;
        // The first page (start 0) refreshes the whole page, while later pages only redisplay the
        // wait list.
        final boolean firstPage=start==0;
        // Example with pages of 10: start 20 returning 10 items appends them and allows more, 7
        // items append and stop, and 0 items stop without appending.
        episodesApi = new ReplayEpisodeRequest(kePrefix, lectureId, start, 10) {
            @Override
            protected void onSuccess(List<Episode> episodes) {
                handleEpisodes(episodes);
            }

            protected void handleEpisodes(List<Episode> episodes) {
                super.onSuccess(episodes);
                hasLoadedData = true;
                waitListTotal = getTotal();
                if (episodes.size() == 0) {
                    waitListNoMore = true;
                } else if (episodes.size() < 10) {
                    waitListNoMore = true;
                    waitListEpisodes.addAll(episodes);
                } else {
                    waitListEpisodes.addAll(episodes);
                }
            }

            @Override
            protected void onFailed(ApiCallException apiException) {
                super.onFailed(apiException);
                // Stops the list's loading indicator, which is otherwise left running after a
                // failed page.
                listView.setLoading(false);
                hasLoadedData = false;
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                waitListDone = true;
                // Entry is allowed only if some replay episodes have built up across all pages
                // loaded so far.
                if (waitListEpisodes.isEmpty()) {
                    setAllowEnter(false);
                } else {
                    setAllowEnter(true);
                }
                if (firstPage) {
                    ReplayEpisodeListActivity.this.refreshPage();
                } else {
                    showWaitList();
                }
            }
        };
        episodesApi.call(getActivity());
    }

    @Override
    protected void loadReplayList(int start) {
        replayDone = true;
        refreshPage();
    }

    @Override
    protected boolean isHeaderEnabled() {
        return true;
    }

    // Requests the lecture code with argument 4 and rebuilds the header with it; failures are not
    // handled here.
    @Override
    protected void onLoadComplete() {
        if (pcCodeApi != null) {
            pcCodeApi.cancel();
        }
        pcCodeApi = new PcCodeApi(kePrefix, lectureId, 4) {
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

    // Ignores episodeType and always builds a replay request for this lecture.
    @Override
    protected ApiRequest createRequest(int episodeType, int start, int count) {
        return new ReplayEpisodeRequest(kePrefix, lectureId, start, count);
    }

    @Override
    protected String getEmptyText() {
        return hasLoadedData ? getString(R.string.empty_interview_replay) : getString(R.string.load_data_fail);
    }

    @Override
    public long getCourseId() {
        return lectureId;
    }

    @Override
    protected int getPlaySource() {
        return 6;
    }
}
