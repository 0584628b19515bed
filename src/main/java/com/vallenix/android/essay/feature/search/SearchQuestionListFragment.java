/*
 * Shows question search results as a paged list with a count header, driven by a
 * SearchQuestionListViewModel. When the activity is created it connects the view model to the
 * adapter through the paging delegate, starts a first load and observes the total count to update
 * the header. search then feeds new keywords into the view model.
 */
package com.vallenix.android.essay.feature.search;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import unnamed.SearchQuestionAdapter;
import unnamed.SearchQuestionListCallback;
import unnamed.R;
import unnamed.LoadMoreAdapter;
import unnamed.PagingView;

public class SearchQuestionListFragment extends SearchBaseFragment {

    @BindView(R.id.pull_refresh_container)
    PtrFrameLayout ptrFrameLayout;
    @BindView(R.id.list_view)
    RecyclerView listView;

    private PagingView<SearchQuestionItem, Integer, RecyclerView.ViewHolder> delegate = new PagingView<>();
    private SearchQuestionListViewModel viewModel = new SearchQuestionListViewModel();
    private SearchQuestionAdapter adapter;
    private String query;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return delegate.inflateView(inflater, container, R.layout.load_list_view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LoadMoreAdapter.LoadTrigger callback = SearchQuestionListCallback.create(viewModel);
        adapter = new SearchQuestionAdapter(callback);
        adapter.setHeaderView(countView);
        // This first refresh runs before any search, so the view model's fetchPage sees no keyword
        // and completes with an empty page.
        delegate.bind(this, viewModel, adapter).refresh();
        viewModel.getTotalCountData().observe(this, integer -> {
            showResultCount(integer);
        });
    }

    public void search(String query, boolean fetchAll) {
        // query must be non-null. A query equal to the last one is ignored unless fetchAll is set,
        // and this.query changes only when a keyword is actually sent.
        if (!query.equals(this.query) || fetchAll) {
            viewModel.setKeyword(query);
            this.query = query;
        }
    }
}
