/*
 * Shows a pull-to-refresh, load-more list of articles filled from a hot-list API, using a cached
 * model for the first screen when one exists. initFeed wires the scroll, click, refresh and
 * load-more listeners and then calls loadFeed, which either renders HotListCache and fetches
 * visitor counts or requests the first page. A pull goes through loadHotList and prepends results,
 * while load-more goes through loadMore and appends them, and both end in mergeHotArticles.
 * refreshType and autoRefreshing are shared between the refresh triggers and the request
 * callbacks; markArticleRead expects a result Intent carrying an article id.
 */
package com.vallenix.android.uni.fragment.article;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.module.feed.activity.BaseAudioActivity;
import com.vallenix.android.module.feed.api.HotListApi;
import com.vallenix.android.module.feed.logic.FeedShowStatisticLogic;
import com.vallenix.android.module.feed.model.Article;
import com.vallenix.android.module.feed.view.AudioView;
import com.vallenix.android.network.api.AbstractApi;
import com.vallenix.android.network.api2.data.ListResponse;
import com.vallenix.android.uni.fragment.base.BaseFragment;
import com.google.gson.reflect.TypeToken;
import com.live.puzzle.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiCallException;
import unnamed.ApiRequests;
import unnamed.AppRuntime;
import unnamed.ArticleAdapter;
import unnamed.ArticleStatsLogger;
import unnamed.ArticleUrls;
import unnamed.CollectionUtil;
import unnamed.ErrorAwareSubscriber;
import unnamed.ErrorCodeCallback;
import unnamed.EventLogger;
import unnamed.HotListCache;
import unnamed.IoSchedulers;
import unnamed.JsonUtils;
import unnamed.KvStore;
import unnamed.LegacyConditions;
import unnamed.LoginGuard;
import unnamed.MainSchedulers;
import unnamed.OnLoadMoreListener;
import unnamed.RequestParams;
import unnamed.Router;
import unnamed.RouteRequest;
import unnamed.StringUtils2;
import unnamed.UiUtils;
import unnamed.UrlRouter;
import unnamed.VideoManager;

public class ArticlesFragment extends BaseFragment {
    /**
     * Created in initFeed, so it is null until then, which refreshAdapter guards against.
     */
    private ArticleAdapter feedAdapter;
    @BindView(R.id.feed_refresh_view)
    SmartRefreshLayout ptrFrameLayout;
    @BindView(R.id.feed_container)
    ViewGroup feedContainer;
    @BindView(R.id.feed_list_view)
    ListViewWithLoadMore feedListView;
    @BindView(R.id.pull_refresh_tip_view)
    TextView pullRefreshTipView;
    /**
     * Refresh reason sent with the next pull request: set by triggerRefresh or the placeholder
     * tap, sent as 3 by loadHotList when still 0, and reset to 0 once each request has been
     * issued.
     */
    private int refreshType = 0;
    /**
     * Pinned articles from the latest response that had any, kept so the next merge can strip
     * their earlier copies before the new set is added at the head.
     */
    private List<Article> pinnedArticles = new ArrayList();
    /**
     * True from a programmatic autoRefresh until the hot-list request starts; while set, the
     * scroll listener keeps pulling enabled even when the list is not at its top.
     */
    private boolean autoRefreshing = false;
    private AudioView audioView;
    /**
     * Built lazily by showPullTip and reused for every later tip.
     */
    private AnimatorSet tipAnimatorSet;

    /**
     * Page size used by both the pull-to-refresh and the load-more requests.
     */
    private static int pageSize = 10;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2130969021, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets the list pass nested scroll events to a nested-scrolling parent such as the refresh
        // layout.
        ViewCompat.setNestedScrollingEnabled(feedListView, true);
        initFeed();
    }

    public void scrollToTop() {
        feedListView.setSelection(0);
    }

    /**
     * Starts a refresh from code 200 ms later: refresh is force-enabled and autoRefreshing set
     * first so the scroll listener, which may have disabled pulling while scrolled, cannot block
     * it; autoRefresh then reaches onRefresh and loadHotList with this type.
     */
    public void triggerRefresh(int type) {
        ptrFrameLayout.postDelayed(() -> {
            refreshType = type;
            ptrFrameLayout.setEnabled(true);
            ptrFrameLayout.setEnableRefresh(true);
            autoRefreshing = true;
            ptrFrameLayout.autoRefresh();
        }, 200);
    }

    /**
     * Optional; when it is unset, a refresh does not slide an audio view in.
     */
    public void setAudioView(AudioView audioView) {
        this.audioView = audioView;
    }

    public void initFeed() {
        feedAdapter = new ArticleAdapter(getContext());
        feedListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Pulling is allowed only at the very top; a non-empty list whose first child is
            // missing or offset counts as scrolled and disables refresh, and at the top an
            // activity implementing LegacyConditions.Condition decides, otherwise refresh is
            // enabled.
            private void updateRefreshState() {
                if (autoRefreshing) {
                    ptrFrameLayout.setEnabled(true);
                    ptrFrameLayout.setEnableRefresh(true);
                } else if (feedListView.getCount() != 0 && (feedListView.getChildAt(0) == null || feedListView.getChildAt(0).getTop() != 0)) {
                    ptrFrameLayout.setEnabled(false);
                    ptrFrameLayout.setEnableRefresh(false);
                } else {
                    if (getActivity() instanceof LegacyConditions.Condition) {
                        boolean enableRefresh = ((LegacyConditions.Condition) getActivity()).evaluate();
                        ptrFrameLayout.setEnabled(enableRefresh);
                        ptrFrameLayout.setEnableRefresh(enableRefresh);
                    } else {
                        ptrFrameLayout.setEnabled(true);
                        ptrFrameLayout.setEnableRefresh(true);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                updateRefreshState();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateRefreshState();
                // Reports the visible range on every scroll so display statistics follow the list.
                FeedShowStatisticLogic.getInstance().updateVisibleItems(view, firstVisibleItem, visibleItemCount);
            }
        });

        feedListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore(feedAdapter);
            }
        });

        feedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventLogger.logEventWithId(30020002);
                // Clicks at positions past the adapter's items are ignored.
                if (position < feedAdapter.getCount()) {
                    final Article article = feedAdapter.getItem(position);
                    // Placeholder card: tapping it scrolls to the top and refreshes
                    if (999999 == article.getCardType()) {
                        EventLogger.logEventWithId(30020003);
                        // Only scrolls when there is something to scroll to; the delayed block
                        // below matches triggerRefresh(4).
                        if (feedAdapter.getCount() > 0) {
                            feedListView.setSelection(0);
                        }
                        ptrFrameLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshType = 4;
                                ptrFrameLayout.setEnabled(true);
                                ptrFrameLayout.setEnableRefresh(true);
                                autoRefreshing = true;
                                ptrFrameLayout.autoRefresh();
                            }
                        }, 200);
                    } else {
                        // Content type 4 with audio plays in place: tapping the current article
                        // toggles pause and resume, and any other article starts playing;
                        // everything else is routed by its content URL.
                        if (4 == article.getContentType() && article.getAudio() != null) {
                            ArticleStatsLogger.getInstance().onClick(article, feedListView, position, "vallenix.home.feeds");
                            if (VideoManager.getInstance().isCurrentArticle(article)) {
                                if (VideoManager.getInstance().isPlaying()) {
                                    VideoManager.getInstance().pause();
                                } else {
                                    VideoManager.getInstance().resume();
                                }
                            } else {
                                VideoManager.getInstance().play(article);
                            }
                            // Lets a BaseAudioActivity host update its audio view to the new
                            // playback state.
                            stopAudioActivity();
                        } else {
                            ArticleStatsLogger.getInstance().onClick(article, feedListView, position, "vallenix.home.feeds");
                            // When the router does not take the URL, route returns false and
                            // UrlRouter handles it as a plain context URL.
                            if (!Router.getInstance().route(getActivity(), new RouteRequest.Builder()
                                    .setUrl(article.getContentURL())
                                    .putParam("article", article)
                                    .build())) {
                                UrlRouter.create().handleContextUrl(getActivity(), article.getContentURL());
                            }
                        }
                    }
                }
            }
        });

        feedListView.setAdapter(feedAdapter);
        ptrFrameLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // If an audio view is attached and VideoManager has a current article, the view
                // slides back in 500 ms later, independent of the request.
                if (audioView != null && VideoManager.getInstance().getCurrentArticle() != null) {
                    ptrFrameLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            audioView.slideIn();
                        }
                    }, 500);
                }
                loadHotList(feedAdapter);
            }
        });

        // Runs last so the adapter and every listener are in place before data arrives.
        loadFeed(feedAdapter);
    }

    /**
     * A cached model with any pinned or hot articles is merged as a refresh and its visitor counts
     * are fetched; a missing or empty cache falls back to loadMore, which also shows the loading
     * footer.
     */
    protected void loadFeed(ArticleAdapter adapter) {
        HotListApi.FeedHotModel feedHotModel = HotListCache.getInstance().getModel();
        if (feedHotModel == null || (CollectionUtil.isEmpty(feedHotModel.stickTopArticles) && CollectionUtil.isEmpty(feedHotModel.hotArticles))) {
            loadMore(adapter);
        } else {
            mergeHotArticles(adapter, true, feedHotModel);
            loadReadNums(adapter, feedHotModel);
            // Cached data older than one hour triggers a refresh
            if (System.currentTimeMillis() - HotListCache.getInstance().getLastUpdateTime() > 60 * 60 * 1000) {
                // Type 1 marks a stale-cache refresh, unlike 3 for a manual pull or 4 for the
                // placeholder tap.
                triggerRefresh(1);
            }
        }
    }

    private void stopAudioActivity() {
        if (getActivity() instanceof BaseAudioActivity) {
            ((BaseAudioActivity) getActivity()).updateAudioView();
        }
    }

    private void loadHotList(final ArticleAdapter adapter) {
        // A manual pull leaves refreshType at 0, so it is sent as 3.
        if (refreshType == 0) {
            refreshType = 3;
        }
        requestHotList(pageSize, adapter, refreshType, new ErrorCodeCallback<HotListApi.FeedHotModel>() {
            @Override
            public void onSuccess(HotListApi.FeedHotModel data) {
                // Stored with the refresh flag true, then prepended by the merge.
                HotListCache.getInstance().put(true, data);
                mergeHotArticles(adapter, true, data);
                // An empty result shows the nothing-new message; otherwise the tip reports the
                // count, for example 10 for a full page.
                if (CollectionUtil.isEmpty(data.hotArticles)) {
                    pullRefreshTipView.setText("新内容被外星人带走了，请稍后再试");
                } else {
                    pullRefreshTipView.setText(String.format("成功为你推荐%s条新内容", data.hotArticles.size()));
                }
                showPullTip();
                AppRuntime.getInstance().sendAction("feed.home.refresh");
                LoginGuard.getInstance().tryShowTip(getFbActivity(), "feed.home.refresh");
            }

            @Override
            public void onFailed(ApiCallException t) {
                // Failures only toast and close the spinner; the list keeps its current items.
                ToastUtils.showShort(R.string.load_data_fail);
                ptrFrameLayout.finishRefresh();
            }

            @Override
            public void onCodedError(int errCode, String msg) {
                ToastUtils.showShort(R.string.load_data_fail);
                ptrFrameLayout.finishRefresh();
            }

            @Override
            public void onStart() {
                super.onStart();
                ptrFrameLayout.finishRefresh();
                autoRefreshing = false;
            }
        });
        // Safe to reset here because the request already received the value as an argument.
        refreshType = 0;
    }

    protected void requestHotList(int pageSize, ArticleAdapter adapter, int refreshType, ErrorCodeCallback<HotListApi.FeedHotModel> callback) {
        // The second argument is true only when the adapter is empty, so the first load is
        // flagged; the call uses CacheType.FORCE_NETWORK.
        new HotListApi(pageSize, adapter.getCount() == 0, refreshType, callback).call(getFbActivity(), AbstractApi.CacheType.FORCE_NETWORK);
    }

    /**
     * Shows the loading footer and asks for the next page with type 3; each outcome clears the
     * loading state, successful pages are cached with the refresh flag false and appended, and an
     * empty page removes the load-more view.
     */
    private void loadMore(final ArticleAdapter adapter) {
        feedListView.setLoading(true);
        requestHotListForce(pageSize, adapter, 3, new ErrorCodeCallback<HotListApi.FeedHotModel>() {
            @Override
            public void onCodedError(int errCode, String msg) {
                feedListView.setLoading(false);
                ToastUtils.showShort(R.string.load_data_fail);
            }

            @Override
            public void onSuccess(HotListApi.FeedHotModel data) {
                HotListCache.getInstance().put(false, data);
                mergeHotArticles(adapter, false, data);
                feedListView.setLoading(false);
                if (CollectionUtil.isEmpty(data.hotArticles)) {
                    feedListView.removeLoadMoreView();
                }
            }

            @Override
            public void onFailed(ApiCallException t) {
                super.onFailed(t);
                feedListView.setLoading(false);
                ToastUtils.showShort(R.string.load_data_fail);
            }
        });
    }

    /**
     * Used by loadMore; builds the same request as requestHotList.
     */
    protected void requestHotListForce(int pageSize, ArticleAdapter adapter, int refreshType, ErrorCodeCallback<HotListApi.FeedHotModel> callback) {
        new HotListApi(pageSize, adapter.getCount() == 0, refreshType, callback).call(getFbActivity(), AbstractApi.CacheType.FORCE_NETWORK);
    }

    /**
     * Null models change nothing. Earlier pinned copies are removed first, new hot articles go to
     * the head on refresh or the tail otherwise, then new pins go to the head, so a response with
     * pins lists them first and each only once; read flags and the empty view follow the final
     * list.
     */
    private void mergeHotArticles(ArticleAdapter adapter, boolean refresh, HotListApi.FeedHotModel model) {
        if (model != null) {
            for (Article pinArticle : pinnedArticles) {
                // Iterates over a copy so removing from the adapter does not break the loop.
                for (Article another : new ArrayList<>(adapter.getItems())) {
                    if (pinArticle.getId().equals(another.getId())) {
                        adapter.removeArticle(another);
                    }
                }
            }
            if (!CollectionUtil.isEmpty(model.hotArticles)) {
                if (refresh) {
                    adapter.addAllAtHead(model.hotArticles);
                    // Only the first older placeholder is removed, and breaking right after the
                    // removal keeps the iteration from continuing over a modified list.
                    for (Article article : adapter.getItems()) {
                        if (999999 == article.getCardType()) {
                            adapter.removeArticle(article);
                            break;
                        }
                    }
                    // An index of 0 means no placeholder; pins added below shift it down, so index
                    // 10 with 2 pins ends up at position 12.
                    int insertIndex = HotListCache.getInstance().getInsertIndex();
                    if (insertIndex != 0) {
                        Article historyArticle = new Article();
                        historyArticle.setCardType(999999);
                        adapter.getItems().add(insertIndex, historyArticle);
                    }
                } else {
                    adapter.addAllAtTail(model.hotArticles);
                }
            }

            if (!CollectionUtil.isEmpty(model.stickTopArticles)) {
                // Replaced only when the response has pins, each flagged pin before going to the
                // head.
                pinnedArticles = model.stickTopArticles;
                for (Article one : pinnedArticles) {
                    one.pin = true;
                }
                adapter.addAllAtHead(pinnedArticles);
            }

            // Read state comes from KvStore under a user-scoped key per id, defaulting to unread,
            // and is written by markArticleRead.
            for (Article article : adapter.getItems()) {
                article.readed = KvStore.getDefault().getBoolean(buildReadKey(article.getId()), false);
            }
            adapter.notifyDataSetChanged();
            // The empty view replaces the list only when no items remain after the merge.
            if (adapter.getCount() == 0) {
                feedListView.setVisibility(View.GONE);
                UiUtils.showEmptyView(feedContainer, getEmptyText(), false);
            } else {
                feedListView.setVisibility(View.VISIBLE);
                UiUtils.removeEmptyView(feedContainer);
            }
        }
    }

    private String buildReadKey(String id) {
        // The key is "home.article.read_" plus the id, then scoped to the current user by KvStore.
        return KvStore.getUserScopedKey(String.format("%s_%s", "home.article.read", id));
    }

    @NonNull
    protected String getEmptyText() {
        return "没有可用的推荐了";
    }


    /**
     * The tip drops 28 dp into place over 1300 ms, then slides back up over 1300 ms, visible only
     * while running; an existing set is ended first, which hides the tip, so a repeat restarts
     * from the beginning instead of overlapping.
     */
    private void showPullTip() {
        if (tipAnimatorSet == null) {
            int distance = UiUtils.dpToPx(28);

            ObjectAnimator showAnimator = ObjectAnimator.ofFloat(pullRefreshTipView, "translationY", -distance, 0)
                    .setDuration(1300);
            showAnimator.setInterpolator(new DecelerateInterpolator(2));

            ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(pullRefreshTipView, "translationY", 0, -distance)
                    .setDuration(1300);
            hideAnimator.setInterpolator(new AccelerateInterpolator(2));

            tipAnimatorSet = new AnimatorSet();
            tipAnimatorSet.play(showAnimator).before(hideAnimator);
            tipAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    pullRefreshTipView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    pullRefreshTipView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    pullRefreshTipView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        } else {
            tipAnimatorSet.end();
        }
        tipAnimatorSet.start();
    }

    /**
     * Posts the ids of the pinned and then the hot articles as JSON on the IO thread, then on the
     * main thread copies each returned visitorNum onto adapter items with the same id; items
     * absent from the response keep their count.
     */
    private void loadReadNums(ArticleAdapter adapter, HotListApi.FeedHotModel model) {
        List<String> ids = new ArrayList<>();
        for (Article article : model.stickTopArticles) {
            ids.add(article.getId());
        }
        for (Article article : model.hotArticles) {
            ids.add(article.getId());
        }

        ApiRequests.fromSupplier(() -> {
            ListResponse<ReadNumItem> response = (ListResponse<ReadNumItem>) ApiRequests.requestObjectByPathWithParams(ArticleUrls.articleInfoSyncUrl(),
                    new RequestParams(),
                    JsonUtils.toJson(ids),
                    new TypeToken<ListResponse<ReadNumItem>>() {
                    }.getType()
            );
            return response.getDatas();
        }).subscribeOn(IoSchedulers.ioThread())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(new ErrorAwareSubscriber<List<ReadNumItem>>() {
                    @Override
                    public void onNext(List<ReadNumItem> data) {
                        super.onNext(data);
                        Map<String, Integer> visitorMap = new HashMap<>();
                        // If an id appears twice in the response, the later entry wins.
                        for (ReadNumItem readNumItem : data) {
                            visitorMap.put(readNumItem.articleId, readNumItem.visitorNum);
                        }

                        for (int i = 0; i < adapter.getCount(); i++) {
                            Article article = adapter.getItem(i);
                            if (visitorMap.containsKey(article.getId())) {
                                article.setVisitors(visitorMap.get(article.getId()));
                            }
                        }

                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * A null Intent or a missing or empty "article.id" extra does nothing; otherwise the read flag
     * is persisted, and only the first matching item gets one more visitor and is marked read,
     * while the list redraws even when nothing matched.
     */
    public void markArticleRead(Intent data) {
        if (data == null || StringUtils2.isEmpty(data.getStringExtra("article.id"))) {
            return;
        }
        String id = data.getStringExtra("article.id");
        KvStore.getDefault().putBoolean(buildReadKey(id), true);

        for (Article one : feedAdapter.getItems()) {
            if (!StringUtils2.isEmpty(one.getId()) && one.getId().equals(id)) {
                one.setVisitors(one.getVisitors() + 1);
                one.readed = true;
                break;
            }
        }
        feedAdapter.notifyDataSetChanged();
    }

    /**
     * Safe before initFeed, when the adapter does not exist yet.
     */
    public void refreshAdapter() {
        if (feedAdapter != null) {
            feedAdapter.notifyDataSetChanged();
        }
    }
}
