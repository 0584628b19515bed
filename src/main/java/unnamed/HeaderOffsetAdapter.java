/*
 * Paged RecyclerView adapter that adds an optional header row at position 0. While headerView is
 * set, the item count grows by one, position 0 reports TYPE_HEADER, and getItem shifts positions
 * down by one to reach the data. createItemViewHolder builds only the header holder and returns
 * null for any other view type, and bindItem does nothing.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class HeaderOffsetAdapter<T, VH extends RecyclerView.ViewHolder> extends LoadMoreAdapter<T, RecyclerView.ViewHolder> {
    /**
     * A subclass's own view types must differ from 1, or position 0 and its rows get confused.
     */
    private static final int TYPE_HEADER = 1;
    protected View headerView;

    public HeaderOffsetAdapter(LoadTrigger trigger) {
        super(trigger);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Adding or removing the header shifts every position, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return new HeaderViewHolder(headerView);
        }
        return null;
    }

    @Override
    protected void bindItem(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            if (headerView != null) {
                return TYPE_HEADER;
            }
        }

        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        if (headerView == null) {
            return super.getItemCount();
        }

        return super.getItemCount() + 1;
    }

    @Override
    public T getItem(int position) {
        if (headerView != null) {
            // With a header, adapter position 1 maps to data item 0.
            position--;
        }
        return super.getItem(position);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
