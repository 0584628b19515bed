/*
 * Paged RecyclerView adapter for Label rows. Each row is inflated from essay_label_item and bound
 * through LabelViewHolder together with the shared result callback. The load-more row keeps the
 * base binding but is collapsed to zero height.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.essay.feature.historyexam.data.Label;
import com.vallenix.android.essay.feature.smartcheck.labels.LabelViewHolder;
import com.vallenix.android.paging.LoadState;

public class LabelAdapter extends LoadMoreAdapter<Label, LabelViewHolder> {
    /**
     * The same callback instance is handed to every bound row.
     */
    private final ResultCallback<Label, Label> callback;

    public LabelAdapter(LoadTrigger trigger, ResultCallback<Label, Label> callback) {
        super(trigger);
        this.callback = callback;
    }

    @Override
    protected LabelViewHolder createItemViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.essay_label_item, viewGroup, false);
        return new LabelViewHolder(itemView);
    }

    @Override
    protected void bindItem(@NonNull LabelViewHolder holder, int position) {
        // getItem comes from LoadMoreAdapter, so positions are data positions.
        holder.bindLabel(getItem(position), this.callback);
    }

    @Override
    protected void bindLoadMoreItem(@NonNull RecyclerView.ViewHolder viewHolder,
                                    int position,
                                    LoadState state) {
        super.bindLoadMoreItem(viewHolder, position, state);
        // Runs after super so the base binding is kept and only the height is overridden. The row
        // stays in the list but takes no vertical space; layout params can be null, so they are
        // checked first.
        if (viewHolder.itemView.getLayoutParams() != null) {
            viewHolder.itemView.getLayoutParams().height = 0;
        }
    }
}
