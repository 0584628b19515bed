/*
 * Shows the user's favorited episodes by reusing the EpisodeListActivity list machinery, with
 * pages fetched through FavoriteEpisodesRequest, and adds an edit mode on top. The title bar's
 * right button calls updateUnreadDot. On its first call that method builds a
 * FavoriteSelectFragment, adds it hidden, and then shows it; later calls only show it again.
 * resetAdapters and onBackPressed leave that mode. resetAdapters drops the fragment and reloads
 * the lists. A "disfavor" broadcast removes the matching episode from the live, replay or wait
 * list and switches to the empty layout once nothing is left. The select fragment pages through
 * createPageRequest, so both views use the same request type.
 */
package com.vallenix.truman.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.common.ui.ProfileItem;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.truman.fragment.FavoriteSelectFragment;
import com.live.puzzle.R;

import java.util.ArrayList;

import unnamed.ApiRequest;
import unnamed.BroadcastRegistry;
import unnamed.FavoriteEpisodesRequest;
import unnamed.PageNavigator;

@Route(value = "/{kePrefix}/episode/favorite/list")
public class FavoriteEpisodeListActivity extends EpisodeListActivity {
    /**
     * True from the moment updateUnreadDot shows the select fragment until resetAdapters runs.
     * onBackPressed reads it to decide whether back leaves edit mode or closes the screen.
     */
    private boolean isSelectMode = false;
    /**
     * Assigned only inside updateUnreadDot. resetAdapters uses it without a null check, so
     * resetAdapters must not run before the first edit click.
     */
    private FragmentManager selectFragmentManager;
    private FavoriteSelectFragment selectFragment;

    @Override
    protected void onBeforeSetup() {
        titleBar.setTitle(getString(R.string.favorite_live));
        // The right button is labelled "edit". Clicking it enters select mode through
        // updateUnreadDot.
        titleBar.setRightText(getResources().getString(com.live.puzzle.R.string.edit));
        titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
            @Override
            public void onRightClick() {
                updateUnreadDot();
            }
        });
    }

    @Override
    protected void buildHeader() {
        headerContainer = (ViewGroup) getLayoutInflater().inflate(R.layout.episode_list_header, null);
        episodeAdapter.removeHeaderView(headerContainer);
        // When allowEnter is false the header still appears but is disabled. Otherwise tapping it
        // opens the download selection.
        if (!allowEnter) {
            headerContainer.setEnabled(false);
        } else {
            headerContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDownloadSelect();
                }
            });
        }
        // Index 0 puts the header above every other view added to the list.
        addViewAt(0, headerContainer);
    }

    @Override
    protected boolean isHeaderEnabled() {
        return true;
    }

    /**
     * Unlike createPageRequest below, this passes previousTotal. createPageRequest serves only the
     * select fragment's loader.
     */
    @Override
    protected ApiRequest createRequest(int offset, int limit, int previousTotal) {
        return new FavoriteEpisodesRequest(kePrefix, offset, limit, previousTotal);
    }

    protected ApiRequest createPageRequest(int offset, int limit) {
        return new FavoriteEpisodesRequest(kePrefix, offset, limit);
    }

    @Override
    protected void refreshPage() {
        // Nothing happens until both the live and wait-list loads report done, so one finished
        // load alone can't trigger the empty layout.
        if (liveDone && waitListDone) {
            super.refreshPage();

            if (isAllEmpty()) {
                // When every list is empty, the list views and adapter headers are cleared and the
                // empty layout is inflated into mainContainer in their place.
                mainContainer.removeAllViews();
                episodeAdapter.clearHeaderViews();
                episodeAdapter.notifyDataSetChanged();
                getLayoutInflater().inflate(R.layout.episode_list_empty, mainContainer);
            }

            // Edit is enabled only when at least one favorite remains to select.
            if (isAllEmpty()) {
                titleBar.setRightEnabled(false);
            } else {
                titleBar.setRightEnabled(true);
            }
        }
    }

    @Override
    protected void onLiveComingClick() {
        PageNavigator.openFavoriteList(this, kePrefix, true);
    }

    @Override
    protected long getCourseId() {
        return 0;
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Adds "disfavor" on top of the parent's receivers.
        return super.onCreateBroadcastConfig().addReceiver("disfavor", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        if ("disfavor".equals(intent.getAction())) {
            // When the intent has no episode_id extra, the id is 0 and is looked up like any other
            // id.
            removeFavoriteEpisode(Long.valueOf(intent.getLongExtra("episode_id", 0)));
        }
    }

    /**
     * Searches the live list first, then the replay list (only when onlyWaitList is set), then the
     * wait list. Each branch returns once it removes an item, and an id found in none of them
     * changes nothing. Example: if the live list held one episode and the wait list still has
     * items, the live section's header is dropped. If every list is now empty, refreshPage shows
     * the empty layout instead.
     */
    protected void removeFavoriteEpisode(long episodeId) {
        Episode liveEpisode = findEpisodeById(liveEpisodes, episodeId);
        if (null != liveEpisode) {
            liveEpisodes.remove(liveEpisode);
            liveAdapter.removeItem(liveEpisode);
            if (liveEpisodes.size() > 0) {
                liveAdapter.notifyDataSetChanged();
            } else {
                if (isAllEmpty()) {
                    refreshPage();
                } else {
                    episodeAdapter.removeHeaderView(liveListContainer);
                    episodeAdapter.notifyDataSetChanged();
                }
            }
            return;
        } else {
            // If the id is not in the replay list, control falls through to the wait-list search
            // below.
            if (onlyWaitList) {
                Episode replayEpisode = findEpisodeById(replayEpisodes, episodeId);
                if (null != replayEpisode) {
                    replayEpisodes.remove(replayEpisode);
                    episodeAdapter.removeItem(replayEpisode);
                    if (replayEpisodes.size() > 0) {
                        episodeAdapter.notifyDataSetChanged();
                        return;
                    } else {
                        refreshPage();
                        return;
                    }
                }
            }

            Episode waitListEpisode = findEpisodeById(waitListEpisodes, episodeId);
            if (null != waitListEpisode) {
                waitListEpisodes.remove(waitListEpisode);
                episodeAdapter.removeItem(waitListEpisode);
                episodeAdapter.notifyDataSetChanged();
                // Emptying the wait list removes its footer. Otherwise waitListTotal is
                // decremented and the footer label is rebuilt, e.g. a total of 5 becomes 4.
                if (waitListEpisodes.size() == 0) {
                    episodeAdapter.removeHeaderView(waitListFooter);
                } else {
                    waitListTotal--;
                    String bottomName = getString(R.string.me_replays_bottom, waitListTotal);
                    ((ProfileItem) waitListFooter.findViewById(R.id.me_replays_name)).setName(bottomName);
                }

                if (isAllEmpty()) {
                    refreshPage();
                }
                return;
            }
        }
    }

    /**
     * The first call creates the fragment with an empty episode list and wires its handlers. The
     * handler reports that it never intercepts right clicks, so its fallback leaves select mode
     * through resetAdapters. Episodes load through createPageRequest.
     */
    protected void updateUnreadDot() {
        if (selectFragment == null) {
            ArrayList<Episode> episodes = new ArrayList<>();
            selectFragment = FavoriteSelectFragment.newInstance(kePrefix, episodes);
            selectFragment.setRightClickHandler(new FavoriteSelectFragment.RightClickHandler() {
                @Override
                public boolean isRightClickIntercepted() {
                    return false;
                }

                @Override
                public void onRightClickFallback() {
                    resetAdapters();
                }
            });

            selectFragment.setEpisodeLoader(new FavoriteSelectFragment.EpisodeLoader() {
                @Override
                public ApiRequest loadEpisodes(int offset, int limit) {
                    return createPageRequest(offset, limit);
                }
            });

            selectFragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = selectFragmentManager.beginTransaction();
            ft.add(R.id.fragment, selectFragment);
            ft.hide(selectFragment);
            // commitAllowingStateLoss lets the transaction commit even after the activity state
            // was saved, at the cost of that fragment state possibly not being restored.
            ft.commitAllowingStateLoss();
        }

        isSelectMode = true;
        downloadContainer.setVisibility(View.VISIBLE);
        // A separate transaction shows the fragment, so one path covers both a newly added
        // fragment and an existing hidden one.
        FragmentTransaction ft = selectFragmentManager.beginTransaction();
        ft.show(selectFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Leaves select mode. The fragment is removed and nulled so the next edit builds a fresh one,
     * then the lists reload. Needs selectFragmentManager, which is set only by updateUnreadDot.
     */
    private void resetAdapters() {
        isSelectMode = false;
        downloadContainer.setVisibility(View.GONE);
        FragmentTransaction ft = selectFragmentManager.beginTransaction();
        ft.remove(selectFragment);
        ft.commitAllowingStateLoss();
        selectFragment = null;
        // The lists are reloaded before refreshPage so the page redraws with fresh data after
        // edits.
        reloadAll();
        refreshPage();
    }

    @Override
    public void onBackPressed() {
        // While in select mode, back leaves that mode instead of finishing; the next back goes to
        // the default handling.
        if (isSelectMode) {
            resetAdapters();
        } else {
            super.onBackPressed();
        }
    }
}
