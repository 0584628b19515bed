/*
 * Shows one tab's cached PDFs in a paged list backed by a CachesViewModel for the type given in
 * the arguments. The activity drives edit mode, select-all and delete through package methods, and
 * the fragment reports selection counts and list size back to the activity with its tab index. A
 * download-success broadcast refreshes the list so newly cached PDFs appear.
 */
package com.vallenix.android.essay.feature.cache;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import unnamed.R;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.vallenix.android.essay.feature.smartcheck.data.PaperPdf;
import com.vallenix.android.essay.fragment.BaseFragment;

import java.util.HashSet;
import java.util.Set;

import unnamed.BroadcastRegistry;
import unnamed.CacheAdapter;
import unnamed.ResultCallback;
import unnamed.LoadMoreAdapter;
import unnamed.PagingView;

/**
 * One tab's list of cached PDFs. As a ResultCallback it handles item taps: while editing it returns
 * true, otherwise it opens the PDF and returns false.
 */
public class CachesFragment extends BaseFragment implements ResultCallback<PaperPdf, Boolean> {
    private CachesViewModel viewModel;
    private CacheAdapter adapter;

    @BindView(R.id.list_view)
    RecyclerView recyclerView;

    private PagingView<PaperPdf, Integer, CacheViewHolder> itemDelegate = new PagingView<>();
    private boolean isEditable = false;
    private CacheOpen cacheOpen;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return itemDelegate.inflateView(inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both arguments come from the pager adapter: "type" picks which PDFs the view model
        // loads, and "idName" is the tab index sent with size reports.
        String type = getArguments().getString("type");
        viewModel = new CachesViewModel(type, size -> {
            // Reports reach the activity only when it is a CachesActivity; the listener returns
            // true either way.
            if (getActivity() instanceof CachesActivity) {
                ((CachesActivity) getActivity()).updateSizeStatistics(getArguments().getInt("idName"), size);
            }
            return true;
        });
        LoadMoreAdapter.LoadTrigger loadTrigger =
                viewModel::setLoadEnabled;
        ResultCallback<Integer, Boolean> selectCountCallback = new ResultCallback<Integer, Boolean>() {
            @Override
            public Boolean call(Integer size) {
                if (getActivity() instanceof CachesActivity) {
                    ((CachesActivity) getActivity()).setDeleteCount(size);
                }
                return true;
            }
        };
        adapter = new CacheAdapter(loadTrigger, this, selectCountCallback);
        // Binding connects the view model's pages, the adapter and the list view; refresh starts
        // the first load.
        itemDelegate.bind(this, viewModel, adapter).refresh();
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int totalDataCount = parent.getAdapter().getItemCount();
                int position = parent.getChildAdapterPosition(view);
                if (position < totalDataCount - 1) {
                    // Every item but the last gets a negative 15 dp bottom offset so neighbouring
                    // cards overlap; the last keeps its normal bottom edge.
                    outRect.bottom = -SizeUtils.dp2px(15);
                }
            }
        });
        // Created here because it needs the host activity; the broadcast handler checks it for
        // null in case a broadcast arrives first.
        cacheOpen = new CacheOpen(getActivity(), getFbActivity().getContextDelegate());
    }

    void setEditMode(boolean isEditable) {
        this.isEditable = isEditable;
        adapter.setEditable(isEditable);
        // Only attached holders animate; off-screen items pick up the new state when rebound after
        // the refresh below.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View itemView = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(itemView);
            if (holder instanceof CacheViewHolder) {
                ((CacheViewHolder) holder).animateSelection(isEditable);
            }
        }
        if (!isEditable) {
            adapter.clearSelection();
        }
        // Refreshing after 200 ms lets the selection animation and the activity's 200 ms slide
        // finish first.
        recyclerView.postDelayed(() -> adapter.notifyDataSetChanged(), 200);
    }

    @Override
    public Boolean call(PaperPdf pdf) {
        if (isEditable) {
            return true;
        } else {
            cacheOpen.openPdf(pdf);
            return false;
        }
    }

    public void selectAll() {
        adapter.selectAll();
    }

    public void deleteSelected(final ResultCallback<Boolean, Void> callback) {
        if (ObjectUtils.isEmpty(adapter.getSelectedPdfs())) {
            callback.call(false);
            return;
        }
        // The selection is copied before setEditMode(false), which clears the adapter's selection,
        // so the set to delete survives.
        final Set<PaperPdf> pdfs = new HashSet<>(adapter.getSelectedPdfs());
        setEditMode(false);
        // The 210 ms delay lands just after the 200 ms refresh posted by setEditMode, so the
        // removal animation runs on the refreshed list.
        recyclerView.postDelayed(() -> {
            // 删除动画
            RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
            recyclerView.setItemAnimator(itemAnimator);

            adapter.removeItems(pdfs);
            viewModel.deletePdfs(pdfs);

            callback.call(true);
        }, 210);
    }

    public long getTotalSize() {
        return viewModel.getTotalSize();
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        return super.onCreateBroadcastConfig()
                .addReceiver("action.download.paper.pdf.succ", intent -> {
                    PaperPdf paperPdf = (PaperPdf) intent.getSerializableExtra("key.paper.pdf");
                    if (paperPdf != null && cacheOpen != null) {
                        cacheOpen.updateCache(paperPdf);
                    }
                    viewModel.refresh();
                });
    }
}
