/*
 * Base RecyclerView adapter for a paged list that adds one footer row after the items to show
 * loading progress, a no-more hint or a tap-to-retry prompt. setPagingData takes the list triple
 * published by the paging loader and either animates an appended page or redraws everything;
 * setLoadState redraws so the footer reflects the new state. Binding any row among the last few
 * positions calls the LoadTrigger with false, and tapping retry on a failed footer calls it with
 * true. Subclasses supply item holders and item binding.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.paging.LoadState;

import java.util.List;

/**
 * READ ME:<br/>
 *
 *     分页Adapter的基类，会在最尾部添加一个FooterView, 用于显示加载点(和加载状态等，
 *     如没有更多，重试等）.<br/>
 *
 *     继承本类的子类，需要注意实现两个方法：<br/>
 *         1. {@link #createItemViewHolder(ViewGroup, int)}<br/>
 *         2. {@link #bindItem(RecyclerView.ViewHolder, int)}<br/>
 * */
public abstract class LoadMoreAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Reserved view type for the footer; item view types from subclasses must differ from it.
     */
    private final int footerViewType = -19870812;
    private List<T> items;
    private LoadState loadState;
    private final LoadTrigger loadTrigger;

    public LoadMoreAdapter(LoadTrigger loadTrigger) {
        this.loadTrigger = loadTrigger;
    }

    public void setLoadState(LoadState loadState) {
        this.loadState = loadState;
        notifyDataSetChanged();
    }

    /**
     * secondList is the list before the append and thirdList the new page, so the insert starts at
     * the old size; e.g. 20 old items and 10 new notifies positions 20 to 29. A first page or
     * refresh has a null secondList and redraws everything.
     */
    public void setPagingData(ListTriple<T> listInfo) {
        items = listInfo.firstList;
        if (!EmptyChecker.isEmpty(listInfo.secondList) && !EmptyChecker.isEmpty(listInfo.thirdList)) {
            notifyItemRangeInserted(listInfo.secondList.size(), listInfo.thirdList.size());
        } else {
            notifyDataSetChanged();
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == footerViewType) {
            return createLoadMoreViewHolder(parent, viewType);
        }
        return createItemViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == footerViewType) {
            bindLoadMoreItem(holder, position, loadState);
        } else {
            // The cast is unchecked; it holds because every non-footer holder comes from
            // createItemViewHolder.
            bindItem((VH) holder, position);
        }

        if (shouldLoadMore(position)) {
            loadTrigger.setLoadEnabled(false);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position, equal to items.size(), is the footer; with 3 items position 3 is the
        // footer.
        if (position >= getItemCount() - 1) {
            return footerViewType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows nothing, not even the footer; otherwise one extra row is
        // counted for the footer.
        return EmptyChecker.isEmpty(items) ? 0 : items.size() + 1;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    protected boolean shouldLoadMore(int position) {
        // With 20 items the count is 21, so positions 17 to 20 qualify.
        return position > getItemCount() - 5;
    }

    protected RecyclerView.ViewHolder createLoadMoreViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new RecyclerView.ViewHolder(inflater.inflate(ResIds.Layouts.paging_load_more_list_item, parent, false)) {};
    }

    protected void bindLoadMoreItem(@NonNull final RecyclerView.ViewHolder holder, int position, LoadState loadState) {
        // A null state, before any load state arrives, is shown like loading the next page.
        boolean progressVisible = loadState == null || loadState == LoadState.LOADING_NEXT;
        boolean refreshable = loadState != null && loadState == LoadState.LOAD_NEXT_FAILED;
        String hintText = holder.itemView.getContext().getString(refreshable ? ResIds.Strings.click_retry_network_request : ResIds.Strings.no_more_content);

        ViewHelper viewHelper = ViewHelper.of(holder.itemView);
        viewHelper.setVisibility(ResIds.Ids.paging_no_more_hint, progressVisible ? View.INVISIBLE : View.VISIBLE)
                .setVisibility(ResIds.Ids.paging_progress_bar, progressVisible ? View.VISIBLE : View.INVISIBLE)
                .setText(ResIds.Ids.paging_no_more_hint, hintText)
                .setOnClickListener(ResIds.Ids.paging_no_more_hint, !refreshable ? null : v -> {
                    viewHelper.setVisibility(ResIds.Ids.paging_no_more_hint, View.INVISIBLE)
                            .setVisibility(ResIds.Ids.paging_progress_bar, View.VISIBLE)
                            .setOnClickListener(ResIds.Ids.paging_no_more_hint, null);
                    loadTrigger.setLoadEnabled(true);
                });
    }

    protected abstract VH createItemViewHolder(@NonNull ViewGroup parent, int viewType);
    protected abstract void bindItem(@NonNull VH holder, int position);


    public interface LoadTrigger {
        void setLoadEnabled(boolean loadEnabled);
    }

}
