/*
 * Lists articles awaiting review a page at a time and lets the reviewer open or play them.
 * onCreate sets up the list and requests the first page from 0, while each load-more request
 * passes the update time of the last loaded article instead. Every page is appended to the shared
 * articles list, which refreshView hands to the adapter in full.
 */
package com.vallenix.android.module.feed.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.module.feed.model.Article;
import com.vallenix.android.router.annotation.Route;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallException;
import unnamed.ArticleAdapter;
import unnamed.ArticlePreviewListRequest;
import unnamed.CollectionUtil;
import unnamed.HttpStatusException;
import unnamed.OnLoadMoreListener;
import unnamed.R;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.UiUtils;
import unnamed.VideoManager;

@Route("/article/review/list")
public class ReviewActivity extends BaseAudioActivity {
    /**
     * Page size for the first request and for every load-more.
     */
    private static int pageSize = 15;
    @BindView(R.id.feed_review_list)
    ListViewWithLoadMore listView;
    @BindView(R.id.feed_review_container)
    RelativeLayout container;

    /**
     * All articles loaded so far, in arrival order; the list is created in the constructor and is
     * only ever appended to.
     */
    private List<Article> articles;
    private ArticleAdapter adapter;

    public ReviewActivity() {
        articles = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter must exist before any result reaches refreshView.
        initListView();
        loadFirstPage();
    }

    @Override
    protected RelativeLayout getAudioContainer() {
        return container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feed_review_activity;
    }

    @Override
    protected void onAudioStateChanged() {
        super.onAudioStateChanged();
        // Covers an audio change that arrives before initListView has created the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void initListView() {
        adapter = new ArticleAdapter(this);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The loading flag is cleared again in onFinish. If the last loaded article has
                // update time 1000, this calls loadPage(1000, 15); with nothing loaded it calls
                // loadPage(0, 15), like the first page.
                listView.setLoading(true);
                if (articles.size() > 0) {
                    loadPage(articles.get(articles.size() - 1).getUpdateTime(), pageSize);
                } else {
                    loadPage(0, pageSize);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores positions at or beyond the list's count.
                if (position < listView.getCount()) {
                    Article article = adapter.getItem(position);
                    // Content type 4 is an audio article
                    if (4 == article.getContentType() && article.getAudio() != null) {
                        // Tapping the article VideoManager already holds toggles between pause and
                        // resume, while any other audio article starts playing; updateAudioView
                        // then refreshes the audio display.
                        if (VideoManager.getInstance().isCurrentArticle(article)) {
                            if (VideoManager.getInstance().isPlaying()) {
                                VideoManager.getInstance().pause();
                            } else {
                                VideoManager.getInstance().resume();
                            }
                        } else {
                            VideoManager.getInstance().play(article);
                        }
                        updateAudioView();
                    } else {
                        Router.getInstance().route(getActivity(), new RouteRequest.Builder().setUrl(article.getContentURL())
                                .putParam("article", article)
                                .putParam("uri", article.getContentURL())
                                .build());
                    }
                }
            }
        });
    }

    private void loadFirstPage() {
        loadPage(0, pageSize);
    }

    private void loadPage(long from, int pageSize) {
        new ArticlePreviewListRequest(from, pageSize) {
            @Override
            protected void onSuccess(List<Article> result) {
                this.onResult(result);
            }

            protected void onResult(List<Article> articles) {
                super.onSuccess(articles);
                // A null page adds nothing. An empty page is taken as the end of the list and
                // removes the load-more view.
                if (articles != null) {
                    ReviewActivity.this.articles.addAll(articles);
                }
                if (CollectionUtil.isEmpty(articles)) {
                    listView.removeLoadMoreView();
                }
                refreshView();
            }

            @Override
            protected void onFailed(ApiCallException e) {
                // 403 means the user is not allowed to review articles
                if (e instanceof HttpStatusException && ((HttpStatusException) e).getStatusCode() == HttpURLConnection.HTTP_FORBIDDEN) {
                    // Without permission the screen closes rather than staying empty; other
                    // failures get the request's default handling.
                    UiUtils.showToast("你没有权限");
                    ReviewActivity.this.finish();
                } else {
                    super.onFailed(e);
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Ends the loading state that was set in onLoadMore.
                listView.setLoading(false);
            }
        }.call(this);
    }

    private void refreshView() {
        // With nothing loaded at all, the load-more view is removed and an empty-state message is
        // shown. Otherwise the whole accumulated list is given to the adapter again.
        if (articles.size() == 0) {
            listView.removeLoadMoreView();
            UiUtils.showEmptyView((ViewGroup) container, "没有需要审核的文章，可以下班了");
        } else {
            UiUtils.removeEmptyView(container);
            adapter.setArticles(articles);
            adapter.notifyDataSetChanged();
        }
    }
}
