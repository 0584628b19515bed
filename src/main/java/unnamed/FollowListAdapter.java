/*
 * Paged adapter over BaseData items that mixes Column rows and FollowItem rows. getItemViewType
 * marks Column items as 1 and all others as 0. createItemViewHolder maps 1 to ColumnViewHolder and
 * every other type to FollowItemViewHolder. bindItem then chooses the item cast and callbacks by
 * holder class. The load-more footer's no-more hint is blanked while the list is short.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.module.feed.model.Column;
import com.vallenix.android.moment.homepage.follow.FollowItem;
import com.vallenix.android.moment.homepage.follow.FollowItemViewHolder;
import com.vallenix.android.paging.LoadState;

public class FollowListAdapter extends LoadMoreAdapter<BaseData, RecyclerView.ViewHolder> {
    private final ResultCallback<FollowItem, Boolean> followClickListener;
    private final ResultCallback<FollowItem, Boolean> unfollowClickListener;
    private final ResultCallback<Column, Boolean> columnClickListener;

    public FollowListAdapter(LoadTrigger loadTrigger, ResultCallback<Column, Boolean> columnClickListener, ResultCallback<FollowItem, Boolean> followClickListener, ResultCallback<FollowItem, Boolean> unfollowClickListener) {
        super(loadTrigger);
        this.columnClickListener = columnClickListener;
        this.followClickListener = followClickListener;
        this.unfollowClickListener = unfollowClickListener;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1: {
                return new ColumnViewHolder(parent);
            }
            default: {
                // Every type other than 1 lands here, including any type returned by the base
                // class.
                return new FollowItemViewHolder(parent);
            }
        }
    }

    @Override
    protected void bindItem(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, so the item at this position must match it. It must be a
        // Column for ColumnViewHolder and a FollowItem otherwise, or the cast fails.
        if (holder instanceof ColumnViewHolder) {
            ((ColumnViewHolder) holder).bind((Column) getItem(position), columnClickListener);
        } else if (holder instanceof FollowItemViewHolder) {
            ((FollowItemViewHolder) holder).bind((FollowItem) getItem(position), followClickListener, unfollowClickListener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is reserved for the base class and is never read as an item. With
        // getItemCount() of 8, position 7 goes to super while positions 0 to 6 are classified.
        if (position >= getItemCount() - 1) {
            return super.getItemViewType(position);
        }
        if (getItem(position) instanceof Column) {
            return 1;
        }
        return 0;
    }

    @Override
    protected void bindLoadMoreItem(@NonNull RecyclerView.ViewHolder loadMoreHolder, int position, LoadState loadState) {
        // Same as the follow-item list: the base binding runs first, then its hint is cleared when
        // the total row count is below 10.
        super.bindLoadMoreItem(loadMoreHolder, position, loadState);
        // Short lists show no "no more" hint
        if (getItemCount() < 10) {
            ((TextView) loadMoreHolder.itemView.findViewById(R.id.paging_no_more_hint)).setText(null);
        }
    }

}
