/*
 * Shows key point items in a paged RecyclerView, choosing a holder from each item's type and
 * binding it with a shared selection callback and audio player. The last adapter position takes
 * its view type from LoadMoreAdapter and is bound as the load-more footer. Type 2 items use
 * LightViewHolder, type 3 use VoiceItemViewHolder, and any other type uses the normal holder.
 * Light holders also report item 0 to the selector whenever position 0 is bound.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.jiakao.keypointitems.KeyPointItem;
import com.vallenix.android.jiakao.keypointitems.LightViewHolder;
import com.vallenix.android.jiakao.keypointitems.NormalKeyPointItemViewHolder;
import com.vallenix.android.jiakao.keypointitems.VoiceItemViewHolder;
import com.vallenix.android.paging.LoadState;

public class KeyPointItemAdapter extends LoadMoreAdapter<KeyPointItem, RecyclerView.ViewHolder> {

    private final ResultCallback<KeyPointItem, Boolean> selector;
    private final KeyPointAudioPlayer player;

    public KeyPointItemAdapter(
            LoadMoreAdapter.LoadTrigger loadTrigger,
            ResultCallback<KeyPointItem, Boolean> positionCallback,
            KeyPointAudioPlayer player) {
        super(loadTrigger);
        this.selector = positionCallback;
        this.player = player;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 2:
                viewHolder = new LightViewHolder(parent);
                break;
            case 3:
                viewHolder = new VoiceItemViewHolder(parent);
                break;
            default:
                viewHolder = new NormalKeyPointItemViewHolder(parent);
                break;
        }
        return viewHolder;
    }

    @Override
    protected void bindItem(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
        KeyPointItem item = getItem(pos);
        // Overwrites the item's stored index with the current position each time the item is
        // bound.
        item.setIndex(pos);
        if (viewHolder instanceof NormalKeyPointItemViewHolder) {
            ((NormalKeyPointItemViewHolder) viewHolder).bind(item, selector);
        } else if (viewHolder instanceof VoiceItemViewHolder) {
            ((VoiceItemViewHolder) viewHolder).bind(item, player, selector);
        } else if (viewHolder instanceof LightViewHolder) {
            ((LightViewHolder) viewHolder).bind(item, player, selector);
            if (pos == 0) {
                // Runs on every rebind of position 0, not just the first.
                selector.call(getItem(0));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With getItemCount() equal to n, positions 0 to n-2 use the item's own type and position
        // n-1 uses the base adapter's type.
        return position >= getItemCount() - 1 ? super.getItemViewType(position) : getItem(position).getItemType();
    }

    @Override
    protected void bindLoadMoreItem(@NonNull RecyclerView.ViewHolder viewHolder, int position, LoadState loadState) {
        super.bindLoadMoreItem(viewHolder, position, loadState);
        // Clears the no-more hint for every state except a failed next-page load, so only that
        // failure keeps its text.
        if (!(loadState != null && loadState == LoadState.LOAD_NEXT_FAILED)) {
            ((TextView) viewHolder.itemView.findViewById(R.id.paging_no_more_hint)).setText(null);
        }
        // When the first item is not type 1, as in the light and voice layouts, the footer's
        // height is set to 0 so it takes no space.
        if ((getItemViewType(0) != 1)
                && viewHolder.itemView.getLayoutParams() != null) {
            viewHolder.itemView.getLayoutParams().height = 0;
            // Setting the same params object again makes the view request a layout with the
            // changed height.
            viewHolder.itemView.setLayoutParams(viewHolder.itemView.getLayoutParams());
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Voice holders get the player and selector again each time they reattach, not only when
        // they are bound.
        if (holder instanceof VoiceItemViewHolder) {
            ((VoiceItemViewHolder) holder).rebind(player, selector);
        }
    }
}
