/*
 * Lists the episodes of one lecture for members, paging them from the server fifteen at a time
 * into a load-more list. The route supplies the lecture id and path prefix, and request parameters
 * carry the title and an optional member-rights header. onCreate rejects a non-positive lecture
 * id, sets up the adapter and click handling, then requests the first page. Each successful page
 * is appended, nextOffset moves to the adapter's data count, and a summary header is added once.
 * Tapping an episode, or the item view's own action, checks qualification first and shows
 * EpisodeForbidDialog to unqualified users.
 */
package com.vallenix.android.uni.feature.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.feature.member.data.MemberEpisode;
import com.vallenix.android.uni.feature.member.ui.MemberEpisodeItemView;
import com.vallenix.truman.activity.EpisodeListActivity;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BroadcastRegistry;
import unnamed.TikuCourseSetManager;
import unnamed.MemberEpisodeRequest;
import unnamed.MemberRightsViewBuilder;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.UiUtils;
import unnamed.UmengStatistics;
import unnamed.EventLogger;
import unnamed.ViewListAdapter;

@Route("/{kePrefix}/member/lecture/{lectureId}/episode/list")
public class MemberEpisodeListActivity extends BaseActivity {

    @BindView(R.id.content_container)
    FrameLayout contentContainer;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.list_view)
    ListViewWithLoadMore listView;

    @PathVariable
    private int lectureId;
    @PathVariable
    private String kePrefix;
    @RequestParam
    private String title;
    @RequestParam
    private boolean showTopBar;
    @RequestParam("navUrl")
    private String[] coursePrefixs;
    @RequestParam
    private int[] memberTypes;

    /**
     * Offset for the next page request, set from the adapter's data count after each successful
     * page.
     */
    private int nextOffset = 0;
    private EpisodeListAdapter episodeAdapter;


    @Override
    protected int getLayoutId() {
        return 2130968679;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The route must carry a positive lecture id. Otherwise a toast is shown and the activity
        // finishes before any view setup or request.
        if (lectureId <= 0) {
            ToastUtils.showShort(getString(R.string.illegal_call));
            finish();
            return;
        }

        initListView();

        loadEpisodes();
    }

    private void initListView() {
        titleBar.setTitle(title);
        episodeAdapter = new EpisodeListAdapter(this);
        // The adapter starts with an empty list, and later pages are appended to it with addItems.
        episodeAdapter.replaceItems(new ArrayList<>());
        listView.setAdapter(episodeAdapter);
        // Checks run in this order. A header row or a null episode is ignored. Unqualified users
        // see the forbid dialog before any status check. Play status 0 or 1 does nothing. Status 2
        // shows the converting dialog. Anything else opens a page by media type.
        listView.setOnItemClickListener((adapterView, view, position, id) -> {
            UmengStatistics.getInstance().onEvent(getBaseContext(), "fb_episode_list_page_open_item");
            // Click positions count header rows, so any position below the header count is not an
            // episode.
            if (position < episodeAdapter.getHeaderCount()) {
                return;
            }
            MemberEpisode memberEpisode = episodeAdapter.getItem(position);
            if (memberEpisode == null || memberEpisode.getEpisodeDetail() == null) {
                return;
            }
            if (!memberEpisode.isQualified()) {
                showForbidDialog(memberEpisode.getPrivilegePopInfo());
                return;
            }
            Episode episode = memberEpisode.getEpisodeDetail();
            if (episode.getPlayStatus() == Episode.COMING
                    || Episode.LIVE == episode.getPlayStatus()) {
                return;
            }
            if (episode.getPlayStatus() == Episode.CONVERTING) {
                mContextDelegate.showDialog(EpisodeListActivity.ConvertingEpisodeUnavailableDialog.class);
                return;
            }
            // The percent is -1 when the episode has no watch record. The replay route receives it
            // cast to float.
            double percent = episode.getEpisodeWatch() == null ? -1 : episode
                    .getEpisodeWatch().getWatchedPercent();
            // Media type 0 opens the video page with download and favorite disabled. Type 1 opens
            // the replay page and passes the whole episode along. Any other media type opens
            // nothing but still records the replay event below.
            if (episode.getMediaType() == 0) {
                Router.getInstance().open(getActivity(), new RouteRequest.Builder()
                        .setUrl(String.format("/%s/lecture/%s/episode/%s/video",
                                kePrefix, lectureId, episode.getId()))
                        .putParam("downloadEnable", false).putParam("favoriteEnable", false)
                        .putParam("episodeType", 0).putParam("watchedPercent", percent)
                        .putParam("isFromDownload", false).putParam("bizType", episode.getBizType())
                        .build());
            } else if (1 == episode.getMediaType()) {
                Router.getInstance().open(getActivity(), new RouteRequest.Builder()
                        .setUrl(String.format("/%s/video/replay/%s", kePrefix, episode.getId()))
                        .putParam("lectureId", lectureId).putParam("episodeType", 0)
                        .putParam("episode", episode).putParam("bizType", episode.getBizType())
                        .putParam("progressPercent", (float) percent)
                        .putParam("favoriteEnable", false).build());
            }
            UmengStatistics.getInstance().onEvent(getBaseContext(), "replay");
        });

        // The rights header is added only when requested and only when the builder returns a view.
        // It is added before any episode loads, so it becomes the first header row.
        if (showTopBar) {
            View hearerView = MemberRightsViewBuilder.createRightsView(this, coursePrefixs, memberTypes);
            if (hearerView != null) {
                episodeAdapter.addHeaderView(hearerView);
            }
        }
    }

    private void loadEpisodes() {
        listView.updateLoading(true);
        listView.setLoading(true);
        // Requests fifteen episodes starting at nextOffset. The anonymous subclass handles both
        // the success and the failure reply.
        new MemberEpisodeRequest(lectureId, nextOffset, 15) {
            @Override
            protected void onSuccess(List<MemberEpisode> data) {
                super.onSuccess(data);
                EventLogger.logEvent("20014004");
                listView.setLoading(false);
                // A page of fifteen or more keeps load-more armed to call loadEpisodes again, and
                // a shorter or null page removes the load-more view. For example, a page of 15
                // followed by a page of 7 ends paging after the second request, with 22 episodes
                // held.
                if (data != null && data.size() >= 15) {
                    listView.setOnLoadMoreListener(() -> loadEpisodes());
                } else {
                    listView.removeLoadMoreView();
                }
                episodeAdapter.addItems(data);
                // Taking the offset from the adapter keeps the next request aligned with the
                // episodes actually held.
                nextOffset = episodeAdapter.getDataCount();

                // getTotal comes from the request and supplies the count shown in the summary
                // header.
                showHeaderCount(getTotal());
            }

            @Override
            public void onFailed(int errCode, String errMessage) {
                super.onFailed(errCode, errMessage);
                listView.removeLoadMoreView();
                // A failure passes 0 as the total. When no episodes are loaded, this shows the
                // error view.
                showHeaderCount(0);
            }
        }.call(getActivity());
    }

    /**
     * Shows the error view when no episodes are held. Otherwise it adds the summary header only
     * while the header count is zero, then refreshes the list. If the rights header already
     * exists, the count is non-zero and no summary header is added.
     */
    private void showHeaderCount(int total) {
        if (episodeAdapter.getDataCount() == 0) {
            showLoadError();
        } else {
            if (episodeAdapter.getHeaderCount() == 0) {
                View headerView = LayoutInflater.from(this).inflate(2130969408, null);
                TextView summaryTv = (TextView) headerView.findViewById(R.id.summary_tv);
                summaryTv.setText(String.format("课程列表（%s堂）", total));
                episodeAdapter.addHeaderView(headerView);
            }
            episodeAdapter.notifyDataSetChanged();
        }
    }

    private void showLoadError() {
        UiUtils.showEmptyView(contentContainer, "获取课时列表失败");
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        return super.onCreateBroadcastConfig()
                .addReceiver("action.download.material.succ", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        // A material-download broadcast only refreshes the rows so the item views redraw. The data
        // is not reloaded.
        if ("action.download.material.succ".equals(intent.getAction())) {
            episodeAdapter.notifyDataSetChanged();
        }
    }

    public class EpisodeListAdapter extends ViewListAdapter<MemberEpisode> {

        public EpisodeListAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemViewId() {
            return 2130969419;
        }

        @Override
        protected View createItemView(LayoutInflater inflater, View convertView, ViewGroup parent) {
            return new MemberEpisodeItemView(context);
        }

        @Override
        protected void bindItemView(int position, View view) {
            MemberEpisodeItemView memberEpisodeItemView = (MemberEpisodeItemView) view;
            MemberEpisode memberEpisode = getItem(position);
            // The callback lets the item view ask before acting. An unqualified episode shows the
            // forbid dialog and returns false, and a qualified one returns true.
            memberEpisodeItemView.bindEpisode(memberEpisode, kePrefix, () -> {
                if (!memberEpisode.isQualified()) {
                    showForbidDialog(memberEpisode.getPrivilegePopInfo());
                    return false;
                } else {
                    return true;
                }
            });
        }
    }

    /**
     * The pop-up text travels in the dialog's arguments bundle under FORBID_MESSAGE_KEY, which
     * EpisodeForbidDialog reads back in onCreate.
     */
    private void showForbidDialog(String privilegePopInfo) {
        Bundle bundle = new Bundle();
        bundle.putString(EpisodeForbidDialog.FORBID_MESSAGE_KEY, privilegePopInfo);
        mContextDelegate.showDialog(EpisodeForbidDialog.class, bundle);
    }

    public static class EpisodeForbidDialog extends FbAlertDialogFragment {

        public static String FORBID_MESSAGE_KEY = "key.forbid.message";
        private String forbidMessage;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            EventLogger.logEvent("20014005",
                    "course", TikuCourseSetManager.getInstance().currentPrefix());
            Bundle bundle = getArguments();
            // Arguments may be absent, in which case forbidMessage stays null.
            if (bundle != null) {
                forbidMessage = bundle.getString(FORBID_MESSAGE_KEY);
            }
        }

        @Override
        protected CharSequence getMessage() {
            return getForbidMessage();
        }

        protected String getForbidMessage() {
            return forbidMessage;
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return getNegativeLabelText();
        }

        protected String getNegativeLabelText() {
            return null;
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return getString(2131429217);
        }

        @Override
        protected void onPositiveButtonClick() {
            super.onPositiveButtonClick();
            EventLogger.logEvent("20014006",
                    "course", TikuCourseSetManager.getInstance().currentPrefix());
            // After the base class's click handling, the click is logged and the user is routed to
            // the member center under the current course prefix.
            Router.getInstance().open(getActivity(), String.format("/%s/member/center", TikuCourseSetManager.getInstance().currentPrefix()));
        }
    }
}
