/*
 * Lists the episodes of one episode set within a lecture by filling in the hooks of
 * EpisodeListActivity: entry checks, title, header, the paged request and the empty text. Each
 * page request is an EpisodeSetEpisodesApi built from the lecture id, the set's id and the paging
 * values the base class passes in.
 */
package com.vallenix.truman.activity;

import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.truman.data.EpisodeSet;

import unnamed.ApiRequest;
import unnamed.EpisodeSetEpisodesApi;
import unnamed.PageNavigator;

@Route({"/{kePrefix}/lecture/{lectureId}/episodeset/episode/list"})
public class EpisodeSetEpisodesActivity extends EpisodeListActivity {
    @RequestParam
    private EpisodeSet episodeSet;
    @PathVariable
    private long lectureId;

    @Override
    protected boolean canEnter() {
        // Adds to the base checks: lectureId must not be negative, and an episode set must have
        // been routed in.
        return super.canEnter() && this.lectureId >= 0 && this.episodeSet != null;
    }

    @Override
    protected void onBeforeSetup() {
        // In wait-list mode the title is a fixed string resource; otherwise it is the set's name.
        setTitle(this.onlyWaitList ? getString(2131428024) : this.episodeSet.getName());
    }

    @Override
    protected void buildHeader() {
        if (isHeaderEnabled()) {
            // The header is inflated, tapping it opens the download selection, and it is placed at
            // index 0 through addViewAt.
            this.headerContainer = (ViewGroup) getLayoutInflater().inflate(2130968986, (ViewGroup) null);
            this.episodeAdapter.removeHeaderView(this.headerContainer);
            if (this.allowEnter) {
                this.headerContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EpisodeSetEpisodesActivity.this.showDownloadSelect();
                    }
                });
            } else {
                this.headerContainer.setEnabled(false);
            }
            addViewAt(0, this.headerContainer);
        }
    }

    @Override
    protected boolean isHeaderEnabled() {
        return !this.onlyWaitList && this.allowEnter;
    }

    @Override
    protected ApiRequest createRequest(int offset, int limit, int loadIndex) {
        return new EpisodeSetEpisodesApi(this.kePrefix, this.lectureId, this.episodeSet.getId(), offset, limit, loadIndex);
    }

    @Override
    protected void onLiveComingClick() {
        // Reopens this list for the same lecture and set with the filter flag set to true.
        PageNavigator.openEpisodeSetEpisodesFiltered(getActivity(), this.kePrefix, this.lectureId, this.episodeSet, true);
    }

    @Override
    protected String getEmptyText() {
        int i;
        // Shows one message when some data has loaded and the load-failure text when nothing has.
        if (hasAnyLoaded()) {
            i = 2131428562;
        } else {
            i = com.live.puzzle.R.string.load_data_fail;
        }
        return getString(i);
    }

    @Override
    protected long getCourseId() {
        return this.lectureId;
    }
}
