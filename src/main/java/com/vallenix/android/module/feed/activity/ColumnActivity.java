/*
 * A routed activity for one column that hosts a single ColumnFragment, passing it the column id
 * from the request. The fragment first loads the column's info, then shows it in a list header
 * with a follow toggle. After that it pages through the column's articles 15 at a time, using the
 * last item's score as the cursor. Audio articles play in place through the shared VideoManager;
 * other articles open through the router. When playback changes, the activity redraws the
 * fragment's list. On back press the loaded column is returned to the caller as the result.
 */
package com.vallenix.android.module.feed.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.common.fragment.FbFragment;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.module.feed.model.Article;
import com.vallenix.android.module.feed.model.Column;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;
import java.util.Locale;

import unnamed.ArticleAdapter;
import unnamed.ColumnArticleListRequest;
import unnamed.ArticleStatsLogger;
import unnamed.ColumnInfoRequest;
import unnamed.ColumnInterestRequest;
import unnamed.ErrorCodeCallback;
import unnamed.ApiCallException;
import unnamed.GlideLoader;
import unnamed.ImageOptions;
import unnamed.R;
import unnamed.Router;
import unnamed.RouteRequest;
import unnamed.UmengStatistics;
import unnamed.VideoManager;

@Route("/{device}/column/article_list/page")
public class ColumnActivity extends BaseAudioActivity {

    @BindView(R.id.container)
    RelativeLayout container;

    @RequestParam
    int sourceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reports an analytics event on every create, including recreation.
        UmengStatistics.getInstance().onEvent(this, "30020011");
        // After recreation the fragment manager restores the fragment itself, so adding another
        // would stack a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null) {
            return;
        }
        ColumnFragment fragment = new ColumnFragment();
        Bundle args = new Bundle();
        args.putInt("column.id", sourceId);
        fragment.setArguments(args);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public RelativeLayout getAudioContainer() {
        return container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feed_activity_container;
    }

    @Override
    public void onAudioStateChanged() {
        super.onAudioStateChanged();

        // Redraws the list whenever playback plays, pauses or stops. Before onActivityCreated the
        // adapter is still null, so the check below skips it.
        Fragment rootFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (rootFragment instanceof ColumnFragment) {
            if (((ColumnFragment) rootFragment).adapter != null) {
                ((ColumnFragment) rootFragment).adapter.notifyDataSetChanged();
            }
        }
    }

    public static class ColumnFragment extends FbFragment {

        @BindView(R.id.load_more_list_view)
        ListViewWithLoadMore listViewWithLoadMore;
        @BindView(R.id.refresh_layout)
        SmartRefreshLayout refreshLayout;

        /**
         * Stays null until the column info request succeeds; the back-press callback checks it to
         * decide whether to return a result.
         */
        private Column column;

        private ArticleAdapter adapter;
        /**
         * Inflated once and reused, so reloading the column rebinds the header instead of adding a
         * second one.
         */
        private View headerView;

        @Override
        protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            return layoutInflater.inflate(R.layout.feed_list_view, viewGroup, false);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // Arguments must carry "column.id", as ColumnActivity sets them.
            final int columnId = getArguments().getInt("column.id");
            refreshLayout.setOnRefreshListener(refreshlayout -> loadColumn(columnId));

            adapter = new ArticleAdapter(getContext());
            listViewWithLoadMore.setAdapter(adapter);
            // Starts a refresh after 200 ms, which fires the listener above and so loads the
            // column first, then its articles.
            refreshLayout.autoRefresh(200);
            listViewWithLoadMore.setOnItemClickListener((parent, view, position, id) -> {
                // List positions count the header rows, so they are subtracted to get the adapter
                // index: with one header, position 1 maps to item 0.
                int itemPosition = position - listViewWithLoadMore.getHeaderViewsCount();
                Article article = adapter.getItem(itemPosition);
                handleArticleClick(article);

                ArticleStatsLogger.getInstance().onClick(article, listViewWithLoadMore, itemPosition,
                        "vallenix.feeds_column");
            });
            listViewWithLoadMore.setOnLoadMoreListener(() -> {
                final Article lastItem = adapter.getLastItem();
                // An empty list falls back to Long.MIN_VALUE, the same cursor used for the first
                // page on refresh.
                loadArticles(columnId, lastItem == null ? Long.MIN_VALUE : lastItem.getScore(), false);
            });

            // Hand the loaded column back to the caller on back press
            getFbActivity().registerOnBackPressedCallback(() -> {
                // Returning false leaves back handling to the default when the column never
                // loaded.
                if (column == null) {
                    return false;
                }
                Intent intent = new Intent();
                intent.putExtra("column", column);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                return true;
            });
        }

        private void handleArticleClick(Article article) {
            // Audio articles play in place, everything else opens through the router
            if (4 == article.getContentType() && article.getAudio() != null) {
                // Tapping the article that is already loaded toggles pause and resume; any other
                // audio article replaces it and starts.
                if (VideoManager.getInstance().isCurrentArticle(article)) {
                    if (VideoManager.getInstance().isPlaying()) {
                        VideoManager.getInstance().pause();
                    } else {
                        VideoManager.getInstance().resume();
                    }
                } else {
                    VideoManager.getInstance().play(article);
                }
                // Syncs the floating view at once so a newly started article appears without
                // waiting for a resume.
                refreshAudioView();
            } else {
                Router.getInstance().route(getActivity(), new RouteRequest.Builder()
                        .setUrl(article.getContentURL())
                        .putParam("article", article)
                        .build());
            }
        }

        /**
         * Loads the column info first; loadArticles runs only on success, so the first page of
         * articles always follows a freshly bound header.
         */
        private void loadColumn(int columnId) {
            new ColumnInfoRequest(columnId, new ErrorCodeCallback<Column>() {

                @Override
                public void onSuccess(Column column) {
                    handleColumn(column);
                }

                @Override
                public void onCodedError(int error, String extra) {
                    finishLoading();
                }

                @Override
                public void onFailed(ApiCallException e) {
                    super.onFailed(e);
                    finishLoading();
                }

                public void handleColumn(Column columnInfo) {
                    // A null column ends the spinners as a failure would and leaves the earlier
                    // column and list in place.
                    if (columnInfo == null) {
                        finishLoading();
                    } else {
                        column = columnInfo;
                        showColumnHeader(columnInfo);
                        loadArticles(columnId, Long.MIN_VALUE, true);
                    }
                }
            }).call(getFbActivity());
        }

        /**
         * score is the paging cursor, and each request asks for 15 articles. Only load-more sets
         * the footer's loading state, because a refresh already shows the pull-to-refresh spinner.
         */
        private void loadArticles(int columnId, long score, boolean refresh) {
            if (!refresh) {
                listViewWithLoadMore.setLoading(true);
            }
            new ColumnArticleListRequest(columnId, 15, score, new ErrorCodeCallback<List<Article>>() {

                @Override
                public void onSuccess(List<Article> articles) {
                    handleArticles(articles);
                }

                @Override
                public void onCodedError(int error, String extra) {
                    finishLoading();
                }

                @Override
                public void onFailed(ApiCallException e) {
                    super.onFailed(e);
                    finishLoading();
                }

                public void handleArticles(List<Article> newArticles) {
                    showArticles(newArticles, refresh);
                    // A short page means no more data, so the footer is removed: with 9 articles
                    // returned, load-more stops. A full page of exactly 15 keeps it, even if
                    // nothing follows.
                    if (newArticles.size() < 15) {
                        listViewWithLoadMore.removeLoadMoreView();
                    }
                }
            }).call(getFbActivity());
        }

        /**
         * Clears both indicators, because the same error path serves both refresh and load-more.
         */
        private void finishLoading() {
            listViewWithLoadMore.setLoading(false);
            refreshLayout.finishRefresh(0);
        }

        private void showArticles(List<Article> articles, boolean refresh) {
            refreshLayout.finishRefresh(0);
            listViewWithLoadMore.setLoading(false);
            // A refresh replaces the list so old pages do not stay below the new first page;
            // load-more appends.
            if (refresh) {
                adapter.replaceItems(articles);
            } else {
                adapter.appendItems(articles);
            }
            adapter.notifyDataSetChanged();
        }

        private void showColumnHeader(Column columnInfo) {
            if (columnInfo == null) {
                return;
            }

            if (headerView == null) {
                // Added as a non-selectable header, so it is not treated as a list item.
                headerView = getLayoutInflater().inflate(R.layout.feed_column_list_item, listViewWithLoadMore, false);
                listViewWithLoadMore.addHeaderView(headerView, null, false);
            }
            bindColumnHeader(columnInfo, headerView);
        }

        private void bindColumnHeader(Column columnInfo, View view) {
            TextView textView = view.findViewById(R.id.title);
            textView.setText(columnInfo.getName());

            textView = view.findViewById(R.id.subtitle);
            // Shows the follower count formatted with Locale.CHINA.
            textView.setText(String.format(Locale.CHINA, "%d人关注", columnInfo.getInterestNum()));

            final View finalHeaderView = view;
            textView = view.findViewById(R.id.follow);
            // The label and the selected state both come from the current follow flag, so calling
            // this again after a toggle updates both.
            textView.setText(columnInfo.isInterest() ? R.string.followed : R.string.unfollow);
            textView.setSelected(columnInfo.isInterest());
            textView.setOnClickListener(v -> {
                // The event id is picked from the state before the toggle.
                UmengStatistics.getInstance().onEvent(getActivity(),
                        columnInfo.isInterest() ?
                                "30020013" : "30020012");
                toggleFollow(columnInfo, finalHeaderView);
            });

            ImageView imageView = view.findViewById(R.id.icon);
            GlideLoader.with(view)
                    .load(columnInfo.getIcon())
                    .options(new ImageOptions().withDefaults())
                    .into(imageView);
        }

        /**
         * Sends the opposite of the current follow state. Only on success are the flag and count
         * changed locally: an unfollowed column with 10 followers becomes followed with 11. A
         * coded error leaves the header unchanged.
         */
        private void toggleFollow(Column columnInfo, View headerView) {
            // Captured before the request so the success handler flips from the state the request
            // was built on.
            boolean isFollowed = columnInfo.isInterest();
            new ColumnInterestRequest(columnInfo.getId(), !isFollowed, new ErrorCodeCallback<String>() {

                @Override
                public void onSuccess(String s) {
                    handleFollowResult(s);
                }

                @Override
                public void onCodedError(int error, String extra) {
                }

                public void handleFollowResult(String s) {
                    columnInfo.setInterest(!isFollowed);
                    columnInfo.setInterestNum(columnInfo.getInterestNum() + (isFollowed ? -1 : 1));
                    bindColumnHeader(columnInfo, headerView);
                }
            }).call(getFbActivity());
        }

        private void refreshAudioView() {
            // Does nothing if the fragment is hosted by an activity without an audio view.
            if (getActivity() instanceof BaseAudioActivity) {
                ((BaseAudioActivity) getActivity()).updateAudioView();
            }
        }
    }
}
