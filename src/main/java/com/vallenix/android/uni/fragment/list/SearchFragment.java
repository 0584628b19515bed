/*
 * Searches within one course and lists the results page by page in a list view with a load-more
 * footer. The course arrives as JSON in the arguments, and both it and the current keyword are
 * saved and restored. A restored keyword is searched again once the activity is created. search
 * installs a load-more listener and requests the first page, and loadResults cancels any request
 * still running, sends a new one and appends its results to the adapter. Clicking a row opens that
 * result's solution, and a search that returns nothing shows an empty tip with a colored span.
 */
package com.vallenix.android.uni.fragment.list;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.uni.activity.list.SearchActivity;
import com.vallenix.android.uni.data.list.SearchResult;
import com.vallenix.android.uni.fragment.base.BaseFragment;
import com.vallenix.android.uni.ui.list.SearchItem;
import com.live.puzzle.R;

import java.util.List;

import unnamed.BroadcastRegistry;
import unnamed.Callbacks;
import unnamed.ViewListAdapter;
import unnamed.OnLoadMoreListener;
import unnamed.SpanUtils2;
import unnamed.GsonUtils;
import unnamed.ApiCallException;
import unnamed.SearchRequest;
import unnamed.PageNavigator;

public class SearchFragment extends BaseFragment implements BroadcastRegistry.OnBroadcastListener {

    private SearchResultAdapter adapter;

    @ViewId(R.id.list_view)
    private ListViewWithLoadMore listView;

    private SearchActivity.CourseItem course;
    private String keyword;
    private SearchRequest searchTask;

    public static SearchFragment newInstance(SearchActivity.CourseItem course) {
        Bundle args = new Bundle();
        args.putString("course", GsonUtils.toJson(course));
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the arguments. Both hold the course under "course", but
        // only saved state holds "search_keyword", so a fresh instance starts with a null keyword.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        course = GsonUtils.fromJson(savedInstanceState.getString("course"),
                SearchActivity.CourseItem.class);
        keyword = savedInstanceState.getString("search_keyword");
        adapter = new SearchResultAdapter(getFbActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("course", GsonUtils.toJson(course));
        outState.putString("search_keyword", keyword);
    }

    @Override
    protected View createContentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2130969139, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // force is needed because the keyword field already equals the keyword being searched.
        if (keyword != null) {
            search(keyword, true);
        }
    }

    @Override
    protected void onViewsInflated() {
        super.onViewsInflated();

        listView.setAdapter(adapter);
        // The footer stays removed until a full page of results arrives.
        listView.removeLoadMoreView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                SearchResult result = adapter.getItem(position);
                PageNavigator.openSearchSolution(getFbActivity(), result);
            }
        });

        updateEmptyState();
    }

    public void search(String keyword, boolean force) {
        // A repeated keyword is ignored unless forced; keyword must be non-null, since equals is
        // called on it.
        if (keyword.equals(this.keyword) && !force) {
            return;
        }

        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page starts at the number of items already loaded; after one full page
                // of 15, start is 15.
                loadResults(keyword, adapter.getDataCount());
            }
        });
        // Runs before this.keyword is updated, so the first-page request gets the previous keyword
        // as its second keyword argument; load-more requests get the same keyword twice.
        loadResults(keyword, 0);
        this.keyword = keyword;
    }

    public void refresh() {
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        hideEmptyView();
    }

    private void loadResults(final String keyword, final int start) {
        // A first-page load clears old results and the empty view, while later pages append.
        if (start == 0) {
            refresh();
        }

        listView.updateLoading(true);

        // cancel previous task && start new one
        if (searchTask != null) {
            searchTask.cancel();
        }
        searchTask = new SearchRequest.SimpleSearchRequest(this.course.getCourseIds(), keyword,
                this.keyword, start, new Callbacks.EmptyCallback() {

            @Override
            public void onSuccess(Object data) {
                appendResults((List<SearchResult>) data);
            }

            public void appendResults(List<SearchResult> list) {
                // Scrolling to the top happens only for the first page, so paging keeps the scroll
                // position.
                if (start == 0) {
                    listView.scrollToTop();
                }
                adapter.addItems(list);
                adapter.notifyDataSetChanged();
                updateLoadMore(list.size());

                updateEmptyState();
            }

            @Override
            public void onFailed(ApiCallException ex) {
                // A failure on any page clears all loaded results, not just the failed page.
                refresh();
                listView.updateLoading(false);
            }

            private void updateLoadMore(int size) {
                // A page with fewer than 15 results is treated as the last page and the footer is
                // removed; a full page keeps the footer and ends its loading state.
                if (size < 15) {
                    listView.removeLoadMoreView();
                } else {
                    listView.updateLoading(false);
                }
            }
        });
        searchTask.call(getFbActivity());
    }

    private void updateEmptyState() {
        // The empty tip appears only after a non-empty keyword has produced no rows; with no
        // keyword, the empty view stays hidden.
        if (!TextUtils.isEmpty(keyword) && adapter.getCount() == 0) {
            showMessage(buildEmptyTip(keyword), false);// show empty view
        } else {
            hideEmptyView();
        }
    }

    private SpannableString buildEmptyTip(String keyword) {
        String tip = getString(2131429019, keyword);
        // The color span runs from index 6 to 6 plus the keyword length plus 2; for the keyword
        // "cat" that is 6 to 11.
        return SpanUtils2.createColorSpan(getActivity(), tip, 2131690294, 6,
                6 + keyword.length() + 2);
    }

    /**
     * Each row is a SearchItem bound to the SearchResult at its index.
     */
    class SearchResultAdapter extends ViewListAdapter<SearchResult> {

        public SearchResultAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemViewId() {
            return R.id.search_item;
        }

        @Override
        protected View createItemView(LayoutInflater inflater, View convertView, ViewGroup parent) {
            return new SearchItem(context);
        }

        @Override
        protected void bindItemView(int index, View v) {
            ((SearchItem) v).bind(getItem(index));
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyDividerColor(listView, R.color.divider);
    }
}
