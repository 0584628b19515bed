/*
 * Searches articles by keyword and shows the results in a list. A search from the SearchBar runs
 * search, which shows a loading dialog, sends ArticleSearchRequest and dismisses the dialog when
 * the request ends. Results replace the adapter's contents, while an empty result or a failure
 * hides the list and shows a message in the container instead. Tapping a result logs the click,
 * then either plays or pauses an audio article in place or opens any other article through the
 * router.
 */
package com.vallenix.android.module.feed.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.SearchBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.module.feed.model.Article;
import com.vallenix.android.router.annotation.Route;

import java.util.List;

import unnamed.ApiCallException;
import unnamed.ArticleAdapter;
import unnamed.ArticleSearchRequest;
import unnamed.ArticleStatsLogger;
import unnamed.R;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.UiUtils;
import unnamed.VideoManager;

@Route("/article/search")
public class SearchActivity extends BaseAudioActivity {
    @BindView(R.id.article_search_bar)
    SearchBar searchBar;
    @BindView(R.id.article_search_list)
    ListView listView;
    @BindView(R.id.article_search_container)
    RelativeLayout container;

    private ArticleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView.setDivider(null);
        adapter = new ArticleAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps whose position is not below the list's count.
                if (position < listView.getCount()) {
                    Article article = adapter.getItem(position);
                    // The click is logged before it is handled, for audio and other articles
                    // alike.
                    ArticleStatsLogger.getInstance().onClick(article, SearchActivity.this.listView, position, "vallenix.feeds_search");
                    // Content type 4 is an audio article
                    if (4 == article.getContentType() && article.getAudio() != null) {
                        // The current article pauses or resumes, and any other audio article
                        // starts playing.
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
                        // Non-audio articles open at their content URL with the article itself as
                        // the only parameter.
                        Router.getInstance().route(getActivity(), new RouteRequest.Builder().setUrl(article.getContentURL())
                                .putParam("article", article)
                                .build());
                    }
                }
            }
        });
        searchBar.setListener(new SearchBar.EmptyListener() {

            @Override
            public void onFocus() {
            }

            @Override
            public void onSearch(String keyword) {
                search(keyword);
            }
        });
    }

    @Override
    protected RelativeLayout getAudioContainer() {
        return container;
    }

    private void search(final String keyword) {
        // Shown before the request is sent and dismissed in onFinish when the request ends.
        mContextDelegate.showDialog(BaseActivity.LoadingDataDialog.class);
        new ArticleSearchRequest(keyword) {
            @Override
            protected void onSuccess(List<Article> result) {
                this.onResult(result);
            }

            protected void onResult(List<Article> articles) {
                super.onSuccess(articles);
                // A non-empty result replaces whatever the previous search showed rather than
                // being appended.
                if (articles.size() > 0) {
                    adapter.clear();
                    adapter.addAll(articles);
                    adapter.notifyDataSetChanged();
                    UiUtils.removeEmptyView(container);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.GONE);
                    String emptyStr = String.format("没有找到与“%s”相关的题目", keyword);
                    // For example, the keyword "abc" gets a span from index 6 up to 9, which
                    // covers exactly the three keyword characters.
                    SpannableString spannableString = new SpannableString(emptyStr);
                    // The keyword starts right after the 6-character prefix
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_yellow)), 6, 6 + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    UiUtils.showEmptyView(container, spannableString, false);
                }
            }

            @Override
            protected void onFailed(ApiCallException e) {
                super.onFailed(e);
                // A failed search also hides the list and shows the generic load-failure string,
                // so results from an earlier search are not left visible.
                listView.setVisibility(View.GONE);
                UiUtils.showEmptyView(container, getString(R.string.load_data_fail), false);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                SearchActivity.this.mContextDelegate.dismissDialog(BaseActivity.LoadingDataDialog.class);
            }
        }.call(getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feed_search_activity;
    }

    @Override
    protected void onAudioStateChanged() {
        // Rebinds the rows after an audio state change; the check covers a change that arrives
        // before onCreate has created the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
