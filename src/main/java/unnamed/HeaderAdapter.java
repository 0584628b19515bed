/*
 * Puts an optional header view at adapter position 0 on top of a load-more adapter. When a header
 * is set, position 0 gets view type 1 and the item count grows by one. Subclasses must shift other
 * positions down by one when they read items, and must create holders for the other view types
 * themselves.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class HeaderAdapter<T , VH extends RecyclerView.ViewHolder> extends LoadMoreAdapter<T, RecyclerView.ViewHolder> {
    protected View headerView;

    public void setHeaderView(View headerView) {
        // A full refresh is needed because setting or clearing the header shifts the position of
        // every row.
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public HeaderAdapter(LoadMoreAdapter.LoadTrigger loadTrigger) {
        super(loadTrigger);
    }

    // view type 1 is the header
    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any other view type gives null here, so subclasses must handle it.
        return 1 == viewType ? new HeaderViewHolder(headerView) : null;
    }

    @Override
    protected void bindItem(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 && headerView != null ? 1 : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return headerView == null ?  super.getItemCount() : super.getItemCount() + 1;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
