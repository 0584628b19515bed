/*
 * Wires a pull-to-refresh container, a RecyclerView and a load-state view to a paging view model.
 * inflateView must run first because it finds the views that bind uses. bind then sets the
 * adapter, observes paging data and load state for the lifecycle owner, optionally starts a
 * refresh, and routes pull gestures and the retry control to the view model's refresh. Each
 * delivery of paging data also ends the pull-refresh animation.
 */
package unnamed;

import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SizeUtils;
import com.vallenix.android.paging.BasePagingViewModel;
import com.vallenix.android.paging.Header;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class PagingView<T, Key, VH extends RecyclerView.ViewHolder> {

    private PtrFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private LoadStateViewController loadStateView;

    public View inflateView(LayoutInflater inflater, ViewGroup parent) {
        return inflateView(inflater, parent, ResIds.Layouts.load_list_view);
    }

    /**
     * Any layout passed here must contain pull_refresh_container, list_view, loading and hint.
     */
    public View inflateView(LayoutInflater inflater, ViewGroup parent, @LayoutRes int layout) {
        View root = inflater.inflate(layout, parent, false);
        refreshLayout = root.findViewById(ResIds.Ids.pull_refresh_container);
        recyclerView = root.findViewById(ResIds.Ids.list_view);
        // A controller given to setLoadStateView replaces this default; set it before bind so the
        // retry listener is registered on it.
        loadStateView = new TextStateViewController(refreshLayout, root.findViewById(ResIds.Ids.loading), root.findViewById(ResIds.Ids.hint));
        return root;
    }

    public PagingView<T, Key, VH> setLoadStateView(LoadStateViewController loadStateView) {
        this.loadStateView = loadStateView;
        return this;
    }

    public PagingView<T, Key, VH> bind(LifecycleOwner lifecycleOwner,
                                     final BasePagingViewModel<T, Key> dataViewModel,
                                     LoadMoreAdapter<T, VH> adapter) {

        return bindAndLoad(lifecycleOwner, dataViewModel, adapter, true);
    }

    public PagingView<T, Key, VH> bindAndLoad(LifecycleOwner lifecycleOwner,
                                              final BasePagingViewModel<T, Key> dataViewModel,
                                              LoadMoreAdapter<T, VH> adapter, boolean runLoad) {

        // 1. bind to recyclerView
        recyclerView.setAdapter(adapter);
        setupRecyclerView(recyclerView);

        // 2. observe paging data and load state
        dataViewModel.getPagingData().observe(lifecycleOwner, listInfo -> {
            adapter.setPagingData(listInfo);
            // Ends the pull animation on every data delivery, whether the refresh came from a
            // gesture or from code.
            refreshLayout.refreshComplete();
        });

        dataViewModel.getLoadState().observe(lifecycleOwner, loadState -> {
            adapter.setLoadState(loadState);
            loadStateView.showState(loadState);
        });

        // 3. trigger loading
        if (runLoad) {
            // With runLoad false the caller must start the first load, for example through
            // refresh().
            dataViewModel.refresh();
        }

        // 4. setup refresh layout
        setupRefreshLayout(refreshLayout);

        // 5. bind refresh event with trigger
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                dataViewModel.refresh();
            }
        });
        loadStateView.setRetryListener(RefreshRunnable2.create(dataViewModel));
        return this;
    }

    public PagingView<T, Key, VH> refresh() {
        return refreshDelayed(false);
    }

    public PagingView<T, Key, VH> refreshDelayed(boolean delay) {
        // Runs on the UI thread after about 10 ms; autoRefresh shows the header and fires the pull
        // handler installed in bind, which calls the view model's refresh, so bind must already
        // have run.
        refreshLayout.postDelayed(() -> refreshLayout.autoRefresh(false), 10);
        return this;
    }

    protected void setupRefreshLayout(PtrFrameLayout refreshLayout) {
        refreshLayout.setEnabled(true);
        Header header = new Header(refreshLayout.getContext());
        PtrFrameLayout.LayoutParams lp = new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(lp);
        header.setPadding(0, SizeUtils.dp2px(15.0F), 0, SizeUtils.dp2px(10.0F));
        // The header stays at least 500 ms even on a fast refresh, then closes over 300 ms.
        refreshLayout.setLoadingMinTime(500);
        refreshLayout.setDurationToCloseHeader(300);
        refreshLayout.setHeaderView(header);
        // Registered as a UI handler too, so the header receives pull progress and refresh events.
        refreshLayout.addPtrUIHandler(header);
    }

    protected void setupRecyclerView(RecyclerView recyclerView) {
        //default
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
    }

}
