/*
 * Paged adapter whose every row is a FollowItemViewHolder bound with the follow and unfollow
 * callbacks. The base class's untyped create and bind hooks delegate to typed helpers that cast,
 * so every item must be a FollowItem and every item holder a FollowItemViewHolder. The base
 * class's load-more footer is reused, but its no-more hint is cleared while the list is short.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.moment.homepage.follow.FollowItem;
import com.vallenix.android.moment.homepage.follow.FollowItemViewHolder;
import com.vallenix.android.paging.LoadState;

public class FollowItemAdapter extends LoadMoreAdapter {
    private final ResultCallback<FollowItem, Boolean> followListener;
    private final ResultCallback<FollowItem, Boolean> unfollowListener;

    public FollowItemAdapter(LoadTrigger loadTrigger, ResultCallback<FollowItem, Boolean> followListener, ResultCallback<FollowItem, Boolean> unfollowListener) {
        super(loadTrigger);
        this.followListener = followListener;
        this.unfollowListener = unfollowListener;
    }

    protected FollowItemViewHolder newItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FollowItemViewHolder(parent);
    }

    protected void bindItem(@NonNull FollowItemViewHolder holder, int position) {
        holder.bind((FollowItem) getItem(position), followListener, unfollowListener);
    }

    @Override
    protected void bindItem(@NonNull RecyclerView.ViewHolder o, int i) {
        bindItem((FollowItemViewHolder) o, i);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return newItemViewHolder(viewGroup, i);
    }

    @Override
    protected void bindLoadMoreItem(@NonNull RecyclerView.ViewHolder loadMoreHolder, int position, LoadState loadState) {
        // The base binding runs first, so any hint text it sets is overwritten afterwards.
        // getItemCount is the adapter's total row count from the base class.
        super.bindLoadMoreItem(loadMoreHolder, position, loadState);
        // Short lists show no "no more" hint
        if (getItemCount() < 10) {
            ((TextView) loadMoreHolder.itemView.findViewById(R.id.paging_no_more_hint)).setText(null);
        }
    }

}
