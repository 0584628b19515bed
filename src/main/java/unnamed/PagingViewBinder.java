/*
 * Connects a paging view model to a pull-to-refresh list with a loading and hint status area.
 * createView inflates the layout and finds the views that bind uses, so it must be called first.
 * bind installs the adapter and forwards paging data and load states from the model to the adapter
 * and the status view. It also routes pull-to-refresh and the retry action back to the model's
 * refresh. Subclasses can change the layout manager and adjust the refresh layout through the two
 * protected hooks.
 */
package unnamed;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.arch.lifecycle.LifecycleOwner;

import com.vallenix.android.paging.BasePagingViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PagingViewBinder<T, Key, VH extends RecyclerView.ViewHolder> {
    
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LoadStateViewController statusView;
    
    public View createView(LayoutInflater inflater, ViewGroup container, @LayoutRes int layoutRes) {
        View view = inflater.inflate(layoutRes, container, false);
        // The layout must contain views with these ids, or the fields are null when bind runs.
        refreshLayout = view.findViewById(R.id.pull_refresh_container);
        recyclerView = view.findViewById(R.id.list_view);
        statusView = new TextStateViewController(refreshLayout, view.findViewById(R.id.loading), view.findViewById(R.id.hint));
        return view;
    }

    /**
     * Same as bind with an immediate refresh.
     */
    public PagingViewBinder<T, Key, VH>  bind(LifecycleOwner owner, BasePagingViewModel<T, Key> pagingViewModel, LoadMoreAdapter<T, VH> adapter) {
        return bind(owner, pagingViewModel, adapter, true);
    }

    public PagingViewBinder<T, Key, VH> bind(LifecycleOwner owner, BasePagingViewModel<T, Key> pagingViewModel, LoadMoreAdapter<T, VH> adapter, boolean needRefresh) {
        recyclerView.setAdapter(adapter);
        configureRecyclerView(recyclerView);

        // Each new page result replaces the adapter's data and ends a running pull-to-refresh.
        pagingViewModel.getPagingData().observe(owner, tListTriple -> {
            adapter.setPagingData(tListTriple);
            refreshLayout.finishRefresh();
        });
        pagingViewModel.getLoadState().observe(owner, loadState -> {
            adapter.setLoadState(loadState);
            statusView.showState(loadState);
        });

        // When false, no load is started here; the observers still receive whatever the model
        // posts.
        if(needRefresh) {
            pagingViewModel.refresh();
        }

        // Runs after the observers are set and before the refresh listener is installed.
        onRefreshLayoutReady(refreshLayout);
        refreshLayout.setOnRefreshListener(r -> pagingViewModel.refresh());

        statusView.setRetryListener(RefreshRunnable.create(pagingViewModel));

        return this;
    }

    public PagingViewBinder<T, Key, VH> setRefreshing(boolean show) {
        // Starts the layout's automatic refresh, with no delay when show is true and a 10 ms delay
        // otherwise.
        refreshLayout.autoRefresh(show ? 0 : 10);
        return this;
    }

    protected void onRefreshLayoutReady(SmartRefreshLayout refreshLayout) {}

    /**
     * The default is a vertical, non-reversed linear list.
     */
    protected void configureRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));
    }
}
