package com.vallenix.truman.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.ke.data.BaseEpisode;
import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.common.ui.ProfileItem;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.im.presentation.event.GroupEvent;
import com.vallenix.android.im.timchat.ui.GroupFileListActivity;
import com.vallenix.android.module.video.table.DbHelper;
import com.vallenix.android.module.video.table.EpisodeDownloadBean;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.uni.fragment.FilterMenuFragment;
import com.vallenix.truman.data.EpisodeExtraInfo;
import com.vallenix.truman.data.TagEntity;
import com.vallenix.truman.fragment.DownloadSelectFragment;
import com.vallenix.truman.ui.adapter.EpisodeListItemView;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.live.puzzle.R;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.imsdk.ext.message.TIMConversationExt;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.UserManager2;
import unnamed.KeCourseSetManager;
import unnamed.BroadcastRegistry;
import unnamed.OnLoadMoreListener;
import unnamed.UiUtils;
import unnamed.ImMessageNotifier;
import unnamed.ImSessionManager;
import unnamed.ErrorCodeCallback;
import unnamed.ApiCallException;
import unnamed.AppSessionManager;
import unnamed.UmengStatistics;
import unnamed.PageNavigator;
import unnamed.QqGroupJoiner;
import unnamed.ApiRequest;
import unnamed.LectureTagsRequest;
import unnamed.EpisodeListRequest;
import unnamed.EpisodeListAdapter;
import unnamed.ViewUtil;
import unnamed.StringUtils2;
import unnamed.DefaultApplication;

public abstract class EpisodeListActivity extends BaseActivity implements Observer {
    private EpisodeListItemView.ActionListener itemViewCallback;

    public static class LoadingDialog extends FbProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return getString(R.string.loading);
        }
    }


    @ViewId(R.id.content_wrap)
    protected ViewGroup mainContainer;
    @ViewId(R.id.lecture_list)
    protected ListViewWithLoadMore listView;
    @ViewId(R.id.download_container)
    ViewGroup downloadContainer;
    @ViewId(R.id.title_bar)
    protected TitleBar titleBar;
    @ViewId(R.id.pull_refresh_container)
    protected PtrFrameLayout pullRefreshContainer;
    protected EpisodeListAdapter episodeAdapter;
    protected EpisodeListAdapter liveAdapter;
    protected View liveListContainer;
    protected ListView liveListView;
    protected View liveComingFooter;
    protected ViewGroup groupEntryView;
    protected View waitListFooter;
    protected ViewGroup loadingHeader;
    protected View replayFooter;
    protected ViewGroup emptyReplayFooter;
    protected ViewGroup headerContainer;
    private DownloadSelectFragment downloadFragment;
    private FragmentManager fragmentManager;
    public static TagEntity.DatasEntity allFilter = new TagEntity.DatasEntity(-1, "全部", 0);
    private FilterMenuFragment filterMenuFragment;
    protected EpisodeExtraInfo extraInfo;
    protected TagEntity tagEntity;

    @PathVariable
    protected String kePrefix = KeCourseSetManager.getInstance().getPrefix();
    @RequestParam
    protected boolean onlyWaitList = false;
    @RequestParam
    protected TagEntity.DatasEntity filter = allFilter;
    protected Map<Long, Integer> watchStatusMap = new ConcurrentHashMap<Long, Integer>();
    protected List<Episode> replayEpisodes = new ArrayList<Episode>();
    protected List<Episode> liveEpisodes = new ArrayList<Episode>();
    protected List<Episode> waitListEpisodes = new ArrayList<Episode>();
    protected ArrayList<FilterMenuFragment.FilterData>
            filterDatas = new ArrayList<FilterMenuFragment.FilterData>();
    protected boolean liveLoaded = false;
    protected boolean replayLoaded = false;
    protected boolean waitListLoaded = false;
    protected boolean liveDone = false;
    protected boolean replayDone = false;
    protected boolean waitListDone = false;
    private int replayTotal = 0;
    protected int waitListTotal = 0;
    private boolean replayNoMore = false;
    protected boolean waitListNoMore = false;
    private boolean destroyed;
    private AsyncTask dbTask = null;
    private LayoutInflater inflater;
    private boolean downloadShown = false;
    protected boolean allowEnter = true;
    protected boolean filterMenuShown = false;
    protected boolean replayHeaderEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isSingleMode()) {
            onPageReady();
        } else {
            setupPage();
        }
    }

    protected void setupPage() {
        if (!canEnter()) {
            illegalCall();
            return;
        }
        ImMessageNotifier.getInstance().addObserver(this);
        GroupEvent.getInstance().addObserver(this);// 将当前Observer注册到GroupEvent中
        setupListView();
        refreshPage();
        loadData();
    }

    protected void onPageReady() {
    }

    protected boolean isSingleMode() {
        return false;
    }

    protected boolean canEnter() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (extraInfo != null && groupEntryView != null && groupEntryView.getVisibility() == View.VISIBLE) {
            updateUnreadDot();
        }
    }

    private void updateUnreadDot() {
        TIMConversationExt conversationExt = new TIMConversationExt(TIMManager.getInstance()
                .getConversation(TIMConversationType.Group, extraInfo.getImGroupId()));
        if (conversationExt.getUnreadMessageNum() > 0) {
            groupEntryView.findViewById(R.id.icon_umeng_env).setVisibility(View.VISIBLE);
        } else {
            groupEntryView.findViewById(R.id.icon_umeng_env).setVisibility(View.GONE);
        }
    }

    @Override
    public void update(Observable o, Object obj) {
        if (extraInfo != null && groupEntryView != null && groupEntryView.getVisibility() == View.VISIBLE) {
            if (o instanceof ImMessageNotifier && obj != null && obj instanceof TIMMessage) {
                if (((TIMMessage) obj).getConversation().getPeer().equals(extraInfo.getImGroupId())) {
                    groupEntryView.findViewById(R.id.icon_umeng_env).setVisibility(View.VISIBLE);
                }
            } else if (o instanceof GroupEvent) {
                GroupEvent.Notification cacheData = (GroupEvent.Notification) obj;
                if (cacheData.data instanceof TIMGroupCacheInfo) {
                    if (!((TIMGroupCacheInfo) cacheData.data).getGroupInfo().getGroupId()
                            .equals(extraInfo.getImGroupId())) {
                        return;
                    }
                }
                if (cacheData.type.equals(GroupEvent.NotifyType.ADD)
                        || cacheData.type.equals(GroupEvent.NotifyType.UPDATE)) {
                    groupEntryView.findViewById(R.id.icon_umeng_env).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lecture_list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 10:// 回传观看进度
                long episodeId = data.getLongExtra("episode_id", 0);
                for (Episode episode : waitListEpisodes) {
                    if (episodeId == episode.getId()) {
                        if (episode.getEpisodeWatch() == null) {
                            episode.setEpisodeWatch(new BaseEpisode.EpisodeWatch(0, 0, System
                                    .currentTimeMillis()));
                        }
                        episode.getEpisodeWatch().setWatchedPercent(data.getDoubleExtra("watch.progress", episode
                                .getEpisodeWatch().getWatchedPercent()));
                        refreshPage();
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (downloadShown) {
            hideDownloadSelect();
        } else {
            super.onBackPressed();
        }
    }

    public static class ConvertingEpisodeUnavailableDialog extends FbAlertDialogFragment {
        @Override
        protected CharSequence getMessage() {
            return getUnavailableText();
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return getNegativeText();
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return getPositiveText();
        }

        protected String getUnavailableText() {
            return "课时正在准备中，稍后可回放收看";
        }

        protected String getNegativeText() {
            return null;
        }

        protected String getPositiveText() {
            return getString(R.string.confirm);
        }
    }


    public static class XianxiaLiveEpisodeUnavailableDialog extends FbAlertDialogFragment {
        @Override
        protected CharSequence getMessage() {
            return getUnavailableText();
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return getNegativeText();
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return getPositiveText();
        }

        protected String getUnavailableText() {
            return "线下课时不提供线上直播，\n课时结束后可回放";
        }

        protected String getNegativeText() {
            return null;
        }

        protected String getPositiveText() {
            return getString(R.string.confirm);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        cancelDbTask();
        ImMessageNotifier.getInstance().deleteObserver(this);
        GroupEvent.getInstance().deleteObserver(this);
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        return super.onCreateBroadcastConfig()
                .addReceiver("action.download.success", this)
                .addReceiver("action.download.material.succ", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        boolean handled = true;
        if ("action.download.success".equals(intent.getAction())) {
            long episodeId = intent.getLongExtra("key.episode.id", 0);
            if (watchStatusMap.containsKey(episodeId)) {
                watchStatusMap.remove(episodeId);
            }
            watchStatusMap.put(episodeId, 2);
            if (2 == episodeAdapter.getMode()) {
                episodeAdapter.notifyDataSetChanged();
            }
        } else if ("action.download.material.succ".equals(intent.getAction())) {
            if (2 == episodeAdapter.getMode()) {
                episodeAdapter.notifyDataSetChanged();
            }
        } else {
            handled = false;
        }
        if (!handled) {
            super.onBroadcast(intent);
        }
    }

    protected void setupListView() {
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        onBeforeSetup();
        itemViewCallback = new EpisodeListItemView.DefaultActionListener(getActivity(), kePrefix);
        episodeAdapter = new EpisodeListAdapter(getBaseContext(), kePrefix);
        episodeAdapter.setIndexProvider(new EpisodeListAdapter.EpisodeIndexProvider() {
            @Override
            public int indexOf(long episodeId) {
                if (watchStatusMap != null && watchStatusMap.containsKey(episodeId)) {
                    return watchStatusMap.get(episodeId);
                }
                return 99;
            }
        });
        episodeAdapter.setItemListener(itemViewCallback);
        listView.setAdapter(episodeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UmengStatistics.getInstance().logEvent(getBaseContext(), "fb_episode_list_page_open_item");
                Episode episode = episodeAdapter.getItem(position);
                if (1 == episodeAdapter.getMode()) {
                    return;
                }
                if (episode.getPlayStatus() == Episode.CONVERTING) {
                    mContextDelegate.showDialog(ConvertingEpisodeUnavailableDialog.class);
                } else {
                    PageNavigator.openEpisodeWithLecture(kePrefix, getCourseId(), episode, getPlaySource(),
                            episode.getBizType());
                    UmengStatistics.getInstance().logEvent(getBaseContext(), "replay");
                }
            }
        });
        ViewUtil.setupPtrLayout(getActivity(), pullRefreshContainer, new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });
    }

    protected void onRefresh() {
        refreshing = true;
        reloadAll();
    }

    protected void stopRefresh() {
        refreshing = false;
        pullRefreshContainer.refreshComplete();
    }

    protected long getCourseId() {
        return -1;
    }

    protected String getSourceTag() {
        return "";
    }

    protected int getPlaySource() {
        return 0;
    }

    protected void onBeforeSetup() {
    }

    protected void setTitle(String title) {
        titleBar.setTitle(title);
    }

    private boolean refreshing = false;

    protected void refreshPage() {
        if (destroyed || !isReady()) {
            return;
        }
        mContextDelegate.dismissDialog(LoadingDialog.class);
        if (refreshing) {
            stopRefresh();
        }
        if (isAllEmpty()) {
            listView.setVisibility(View.GONE);
            UiUtils.showEmptyView(
                    mainContainer,
                    getEmptyText());
            return;
        }
        listView.setVisibility(View.VISIBLE);
        UiUtils.removeEmptyView2(mainContainer);
        if (loadingHeader == null) {
            loadingHeader = (ViewGroup) inflater.inflate(R.layout.lecture_list_loading_view, null);
            addHeader(loadingHeader);
        }
        setAllowEnter(false);
        resetAdapters();
        if (onlyWaitList || isEmptyList(liveEpisodes) && isEmptyList(waitListEpisodes)) {
            showReplayList();
        } else {
            if (!isEmptyList(liveEpisodes)) {
                showLiveList();
            }
            if (!isEmptyList(replayEpisodes)) {
                showLiveComingFooter();
            }
            if (!isEmptyList(waitListEpisodes)) {
                setAllowEnter(true);
                showWaitList();
            }
        }
        if (isHeaderEnabled()) {
            buildHeader();
        }
    }

    protected boolean isReady() {
        if (onlyWaitList) {
            return replayDone;
        }
        return liveDone && replayDone && waitListDone;
    }

    protected boolean hasAnyLoaded() {
        if (onlyWaitList) {
            return replayLoaded;
        }
        return replayLoaded || liveLoaded || waitListLoaded;
    }

    protected String getEmptyText() {
        return "";
    }

    private void resetAdapters() {
        episodeAdapter.clearHeaderViews();
        episodeAdapter.notifyDataSetChanged();
        clearFooters();
    }

    private void clearFooters() {
        replayFooter = null;
        waitListFooter = null;
    }

    protected boolean isAllEmpty() {
        return isEmptyList(liveEpisodes)
                && isEmptyList(waitListEpisodes)
                && isEmptyList(replayEpisodes);
    }

    protected void setAllowEnter(boolean allow) {
        allowEnter = allow;
    }


    protected void buildHeader() {
        if (extraInfo == null) {
            return;
        }
        if (!allowEnter && (extraInfo.getQqGroup() == null || extraInfo.getQqGroup().getQqGroupId() == null) && !extraInfo.isHasImGroup()) {
            headerContainer = (ViewGroup) getLayoutInflater().inflate(R.layout.view_episode_list_header_empty, null);
        } else {
            headerContainer = (ViewGroup) getLayoutInflater().inflate(R.layout.view_episode_list_header, null);
        }
        episodeAdapter.removeHeaderView(headerContainer);

        if (!allowEnter && (extraInfo.getQqGroup() == null || extraInfo.getQqGroup().getQqGroupId() == null) && !extraInfo.isHasImGroup()) {
            TextView episodeCode = (TextView) headerContainer.findViewById(R.id.episode_code);
            ImageView shareButton = (ImageView) headerContainer.findViewById(R.id.episode_share);
            episodeCode.setText(extraInfo.getCode());
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengStatistics.getInstance().logEvent(getActivity(), "fb_episode_number");
                    shareEpisodeCode();
                }
            });

            headerContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengStatistics.getInstance().logEvent(getActivity(), "fb_episode_number");
                    shareEpisodeCode();
                }
            });

        } else {
            ((ViewGroup) headerContainer.findViewById(R.id.layout_student_code)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengStatistics.getInstance().logEvent(getActivity(), "fb_episode_number");
                    shareEpisodeCode();
                }
            });
            ViewGroup downloadEntry = (ViewGroup) headerContainer.findViewById(R.id.layout_download_entry);
            if (allowEnter) {
                downloadEntry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDownloadSelect();
                    }
                });
            } else {
                downloadEntry.setVisibility(View.GONE);
            }
            View groupDivider = headerContainer.findViewById(R.id.group_divider);
            groupEntryView = (ViewGroup) headerContainer.findViewById(R.id.layout_group_entry);
            boolean showGroupEntry = extraInfo != null && ((extraInfo.getQqGroup() != null && extraInfo.getQqGroup().getQqGroupId() != null) || extraInfo.isHasImGroup());

            if (showGroupEntry) {
                groupEntryView.setVisibility(View.VISIBLE);
                groupDivider.setVisibility(View.VISIBLE);
                if (extraInfo.getQqGroup() != null) {
                    groupEntryView.findViewById(R.id.group_env_type_qq).setVisibility(View.VISIBLE);
                    ((ImageView) headerContainer.findViewById(R.id.group_entry_img)).setImageResource(R.drawable.lecture_list_header_group_qq);
                    groupEntryView.findViewById(R.id.layout_share_entry).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PageNavigator.openQQGroupHelp(getActivity(), extraInfo.getQqGroup().getQqGroupId());
                        }
                    });
                    groupEntryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            QqGroupJoiner.getInstance().joinQqGroup(getActivity(), extraInfo.getQqGroup().getAndroidKey());
                        }
                    });
                } else {
                    groupEntryView.findViewById(R.id.group_env_type_qq).setVisibility(View.GONE);
                    if (!StringUtils2.isBlank(extraInfo.getImGroupId())) {
                        ((ImageView) headerContainer.findViewById(R.id.group_entry_img)).setImageResource(R.drawable.lecture_list_header_group_im);
                        ((TextView) headerContainer.findViewById(R.id.group_entry_name)).setText("班群");
                        groupEntryView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImSessionManager.getInstance().handleAction(1, extraInfo.getImGroupId());
                            }
                        });
                        updateUnreadDot();
                    } else {
                        ((ImageView) headerContainer.findViewById(R.id.group_entry_img)).setImageResource(R.drawable.lecture_list_header_group_resource);
                        ((TextView) headerContainer.findViewById(R.id.group_entry_name)).setText("学习资料");
                        groupEntryView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GroupFileListActivity.start(getActivity(), extraInfo.getImGroupId(), getCourseId(), kePrefix, getSourceTag());
                            }
                        });
                    }
                }
            } else {
                groupEntryView.setVisibility(View.GONE);
                groupDivider.setVisibility(View.GONE);
            }
        }

        addViewAt(0, headerContainer);
    }

    private void showLiveList() {
        if (!isEmptyList(liveEpisodes)) {
            if (liveListContainer == null) {
                liveListContainer = inflater.inflate(R.layout.live_list_container, null);
                liveListView = (ListView) liveListContainer.findViewById(R.id.live_list);
                liveAdapter = new EpisodeListAdapter(getBaseContext(), kePrefix, 1);
                liveAdapter.setItemListener(itemViewCallback);
                liveListView.setAdapter(liveAdapter);
                liveListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Episode episode = liveAdapter.getItem(position);

                        if (episode.getTeachChannel() == -1) {
                            mContextDelegate.showDialog(XianxiaLiveEpisodeUnavailableDialog.class);
                        } else {
                            openEpisode(getCourseId(), episode);
                            UmengStatistics.getInstance().logEvent(getBaseContext(), "live");
                            UmengStatistics.getInstance().logEvent(getBaseContext(), "episode_list_live");
                        }
                    }
                });
            }
            liveAdapter.replaceItems(liveEpisodes);
            liveAdapter.notifyDataSetChanged();
            addFooter(liveListContainer);
        }
    }

    protected void openEpisode(long lectureId, Episode episode) {
        if (episode.getMediaType() != 0) {
            UiUtils.showToast(R.string.not_supported);
            return;
        }
        PageNavigator.openLiveEpisode(mContextDelegate.getActivity(), kePrefix, lectureId, episode.getId(), episode.getBizType());

    }

    protected void addViewAt(int index, View view) {
        episodeAdapter.addHeaderView(index, view);
        episodeAdapter.notifyDataSetChanged();
    }

    protected void addFooter(View view) {
        episodeAdapter.addHeaderView(view);
        episodeAdapter.notifyDataSetChanged();
    }

    protected void addHeader(View view) {
        episodeAdapter.addFooterView(view);
        episodeAdapter.notifyDataSetChanged();
    }

    private void showLiveComingFooter() {
        liveComingFooter = inflater.inflate(R.layout.lecture_list_live_coming_hint, null);
        liveComingFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Episode> episodes = new ArrayList<Episode>();
                episodes.addAll(replayEpisodes);
                onLiveComingClick();
                UmengStatistics.getInstance().logEvent(getActivity(), "episode_list_live_coming");
            }
        });
        addFooter(liveComingFooter);
    }

    protected void onLiveComingClick() {
    }

    protected void shareEpisodeCode() {
        if (extraInfo != null) {
            PageNavigator.openPcCode(this, extraInfo.getCode());
        }
    }

    protected void showWaitList() {
        if (isEmptyList(waitListEpisodes)) {
            return;
        }
        String name = getString(R.string.wait_list_header_text, waitListTotal);
        if (waitListFooter == null) {
            waitListFooter = inflater.inflate(R.layout.lecture_list_indicator, null);
            addFooter(waitListFooter);
        }
        ((ProfileItem) waitListFooter.findViewById(R.id.indicator)).setName(name);
        if (waitListNoMore) {
            listView.removeLoadMoreView();
        } else {
            listView.setLoading(false);
            listView.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    listView.setLoading(true);
                    loadWaitList(waitListEpisodes.size());
                }
            });
        }
        episodeAdapter.clearItems();
        episodeAdapter.toDataIndex(2);
        episodeAdapter.replaceItems(waitListEpisodes);
        queryDownloadStatus(waitListEpisodes);
        episodeAdapter.notifyDataSetChanged();
    }

    private void notifyAdapter() {
        episodeAdapter.notifyDataSetChanged();
    }


    private View inflateFooter() {
        return inflater.inflate(R.layout.lecture_list_indicator, null);
    }

    private void showReplayList() {
        if (isEmptyList(replayEpisodes)) {
            return;
        }
        String name = getString(R.string.replay_list_header_text, replayTotal);
        if (replayFooter == null && isReplayHeaderEnabled()) {
            replayFooter = inflateFooter();
            addFooter(replayFooter);
        }
        if (!isReplayHeaderEnabled()) {
            emptyReplayFooter = (ViewGroup) inflater.inflate(R.layout.replay_list_footer, null);
            addFooter(emptyReplayFooter);
        }

        if (replayFooter != null) {
            ((ProfileItem) replayFooter.findViewById(R.id.indicator)).setName(name);
        }
        if (replayNoMore) {
            listView.removeLoadMoreView();
        } else {
            listView.setLoading(false);
            listView.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    listView.setLoading(true);
                    loadReplayList(replayEpisodes.size());
                }
            });
        }
        episodeAdapter.clearItems();
        episodeAdapter.toDataIndex(1);
        episodeAdapter.replaceItems(replayEpisodes);
        episodeAdapter.notifyDataSetChanged();
    }

    private void loadData() {
        if (isEmptyList(liveEpisodes) && isEmptyList(replayEpisodes) && isEmptyList(waitListEpisodes)) {
            mContextDelegate.showDialog(LoadingDialog.class);
        }

        liveDone = false;
        replayDone = false;
        waitListDone = false;
        listView.removeLoadMoreView();

        if (!onlyWaitList) {
            loadLiveList();
            loadWaitList(0);
        }
        loadReplayList(0);
        if (isHeaderEnabled()) {
            onLoadComplete();
        }
    }

    protected void showFilterMenu() {
        UmengStatistics.getInstance().trackEvent("fb_episode_list_page_filter_show");
        mContextDelegate.showDialog(LoadingDialog.class);
        new LectureTagsRequest(kePrefix, getCourseId()) {

            @Override
            public void onSuccess(TagEntity tagEntity) {
                onTagsLoaded(tagEntity);
            }

            public void onTagsLoaded(TagEntity tagEntity) {
                super.onSuccess(tagEntity);
                EpisodeListActivity.this.tagEntity = tagEntity;
                showFilterMenuFragment();
            }

            @Override
            public void onFailed(ApiCallException ex) {
                super.onFailed(ex);
                UiUtils.showToast(EpisodeListActivity.this.getString(R.string.load_data_fail));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                EpisodeListActivity.this.mContextDelegate.dismissDialog(LoadingDialog.class);
            }
        }.call(getActivity());
    }

    protected void hideFilter() {
        mContextDelegate.dismissFragment(FilterMenuFragment.class);
        filterMenuShown = false;
    }

    protected String filterKey(TagEntity.DatasEntity entry) {
        return entry.getId() + "_" + entry.getVirtualTagId();
    }

    protected void buildFilterData() {
        filterDatas.clear();
        filterDatas.add(new FilterMenuFragment.FilterData(filterKey(allFilter), allFilter.getName(), allFilter));
        for (TagEntity.DatasEntity entry : tagEntity.getDatas()) {
            filterDatas.add(new FilterMenuFragment.FilterData(filterKey(entry), entry.getName(), entry));
        }
    }

    protected void showFilterMenuFragment() {
        buildFilterData();
        filterMenuFragment = mContextDelegate.showFragment(FilterMenuFragment.class,
                FilterMenuFragment.newArguments(filterDatas,
                        new FilterMenuFragment.FilterData(filterKey(filter), filter.getName(), filter)));
        filterMenuFragment.setListener(new FilterMenuFragment.OnFilterMenuListener() {
            @Override
            public void onFilterSelected(FilterMenuFragment.FilterData filterData) {
                if (filter.getName().equals(filterData.getName())) {
                    listView.setSelection(0);
                    onDismiss();
                } else {
                    filter = (TagEntity.DatasEntity) filterData.getExtraData();
                    reloadAll();
                    onDismiss();
                }
            }

            @Override
            public void onDismiss() {
                mContextDelegate.dismissFragment(FilterMenuFragment.class);
                filterMenuShown = false;
            }
        });
        filterMenuShown = true;
    }

    protected void reloadAll() {
        clearLists();
        loadData();
    }

    protected void clearLists() {
        if (liveAdapter != null && !liveAdapter.isEmpty()) {
            liveAdapter.clearItems();
        }
        if (!liveEpisodes.isEmpty()) {
            liveEpisodes.clear();
        }
        liveDone = false;
        if (!waitListEpisodes.isEmpty()) {
            waitListEpisodes.clear();
        }
        waitListDone = false;
        if (!replayEpisodes.isEmpty()) {
            replayEpisodes.clear();
        }
        replayDone = false;
        if (episodeAdapter != null && !episodeAdapter.isEmpty()) {
            episodeAdapter.clearItems();
        }
    }

    protected void loadWaitList(final int offset) {
        final boolean needPassThrough = offset == 0;
        final ApiRequest request = createRequest(3, offset, 10);
        request.setCallback(new ErrorCodeCallback() {
            @Override
            public void onSuccess(Object data) {
                onEpisodesLoaded((List<Episode>) data);
            }

            public void onEpisodesLoaded(List<Episode> episodes) {
                waitListLoaded = true;
                waitListEpisodes.addAll(episodes);
                waitListTotal = request.getTotal();
                if (episodes.size() < 10) {
                    waitListNoMore = true;
                } else {
                    waitListNoMore = false;
                }
            }

            @Override
            public void onCodedError(int code, String msg) {
                waitListLoaded = false;
            }

            @Override
            public void onStart() {
                super.onStart();
                if (waitListEpisodes.isEmpty()) {
                    setAllowEnter(false);
                } else {
                    setAllowEnter(true);
                }
                if (needPassThrough) {
                    waitListDone = true;
                    refreshPage();
                } else {
                    showWaitList();
                }
            }
        });
        request.call(this);
    }

    protected void loadReplayList(final int offset) {
        final boolean needPassThrough = offset == 0;
        final ApiRequest request = createRequest(1, offset, 10);
        request.setCallback(new ErrorCodeCallback() {
            @Override
            public void onSuccess(Object data) {
                onEpisodesLoaded((List<Episode>) data);
            }

            public void onEpisodesLoaded(List<Episode> episodes) {
                replayLoaded = true;
                replayEpisodes.addAll(episodes);
                replayTotal = request.getTotal();
                if (episodes.size() < 10) {
                    replayNoMore = true;
                } else {
                    replayNoMore = false;
                }
            }

            @Override
            public void onCodedError(int code, String msg) {
                replayLoaded = false;
            }

            @Override
            public void onStart() {
                super.onStart();
                if (needPassThrough) {
                    replayDone = true;
                    refreshPage();
                } else {
                    showReplayList();
                }
            }
        });
        request.call(this);
    }

    protected void loadLiveList() {
        final ApiRequest request = createRequest(2, 0, 20);
        request.setCallback(new ErrorCodeCallback() {
            @Override
            public void onSuccess(Object data) {
                onEpisodesLoaded((List<Episode>) data);
            }

            public void onEpisodesLoaded(List<Episode> episodes) {
                liveLoaded = true;
                liveEpisodes.addAll(episodes);
            }

            @Override
            public void onCodedError(int code, String msg) {
                liveLoaded = false;
            }

            @Override
            public void onStart() {
                super.onStart();
                liveDone = true;
                refreshPage();
            }
        });
        request.call(this);
    }

    protected boolean isHeaderEnabled() {
        return false;
    }

    protected boolean isReplayHeaderEnabled() {
        return true;
    }

    protected void onLoadComplete() {
    }

    protected ApiRequest createRequest(int mode, int offset, int limit) {
        return new EpisodeListRequest(kePrefix, getCourseId(), (int) filter.getId(), (int) filter.getVirtualTagId(), mode, offset, limit);
    }

    protected boolean isEmptyList(List<Episode> list) {
        return list == null || list.size() == 0;
    }

    protected Episode findEpisodeById(List<Episode> episodes, long episodeId) {
        if (episodes != null) {
            for (Episode episode : episodes) {
                if (episode.getId() == episodeId) {
                    return episode;
                }
            }
        }
        return null;
    }

    private void queryDownloadStatus(final List<Episode> episodes) {
        cancelDbTask();
        if (!isEmptyList(episodes)) {
            dbTask = new AsyncTask() {
                @Override
                protected Object doInBackground(Object... params) {
                    try {
                        int userId = UserManager2.getInstance().getUserIdOrThrow();
                        RuntimeExceptionDao dao = DbHelper
                                .createDao(EpisodeDownloadBean.class);
                        List<String> ids = new ArrayList<String>();
                        for (Episode episode : episodes) {
                            ids.add(EpisodeDownloadBean.composeUniqueId(userId, episode.getId()));
                        }
                        List<EpisodeDownloadBean> erList = dao.queryBuilder().where().in("_id", ids).query();

                        watchStatusMap.clear();
                        for (EpisodeDownloadBean er : erList) {
                            watchStatusMap.put(er.getEpisodeId(), er.getStatus());
                        }
                        AppSessionManager.getInstance().postToMain(new Runnable() {
                            @Override
                            public void run() {
                                notifyAdapter();
                            }
                        });
                    } catch (DefaultApplication e) {
                        e.printStackTrace();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            };
            dbTask.execute();
        }
    }

    private void cancelDbTask() {
        if (dbTask != null) {
            dbTask.cancel(true);
            dbTask = null;
        }
    }

    protected void showDownloadSelect() {
        if (downloadFragment == null) {
            ArrayList<Episode> episodes = new ArrayList<Episode>();
            episodes.addAll(waitListEpisodes);
            downloadFragment = DownloadSelectFragment.newInstance(kePrefix, episodes);
            downloadFragment.setDownloadCallback(new DownloadSelectFragment.DownloadCallback() {
                @Override
                public boolean canDownload() {
                    return false;
                }

                @Override
                public void onDownload() {
                    hideDownloadSelect();
                }
            });
            downloadFragment.setEpisodeLoader(new DownloadSelectFragment.EpisodeLoader() {
                @Override
                public ApiRequest loadEpisodes(int bizType, int offset, int limit) {
                    return createRequest(bizType, offset, limit);
                }
            });
            fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.download_container, downloadFragment);
            transaction.hide(downloadFragment);
            transaction.commitAllowingStateLoss();
        }
        downloadShown = true;
        downloadContainer.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.show(downloadFragment);
        transaction.commitAllowingStateLoss();
        UmengStatistics.getInstance().logEvent(getBaseContext(), "mine_lecture_download");
    }

    private void hideDownloadSelect() {
        downloadShown = false;
        downloadContainer.setVisibility(View.GONE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(downloadFragment);
        transaction.commitAllowingStateLoss();
        downloadFragment = null;
    }
}
