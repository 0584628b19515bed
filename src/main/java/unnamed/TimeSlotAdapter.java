/*
 * Shows period start times as a row of clickable time labels. A click reports the slot's position
 * to the OnIndexClickListener and then makes that slot the only selected one. Every holder created
 * is kept in timeViews so the previous selection can be cleared.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TimeSlotAdapter extends RecyclerView.Adapter {

    private List<Long> timestamps = Collections.emptyList();
    private OnIndexClickListener clickListener;

    public void setOnIndexClickListener(OnIndexClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setTimestamps(List<Long> timestamps) {
        this.timestamps = timestamps;
    }

    /**
     * Every holder this adapter creates is added here. clearSelection walks all of them, whether
     * on screen or not.
     */
    private List<TimeSlotViewHolder> timeViews = new ArrayList<>();

    public void clearSelection() {
        for (TimeSlotViewHolder slot : timeViews) {
            slot.timeText.setSelected(false);
            slot.timeText.setBackgroundResource(0);
        }
    }

    public TimeSlotViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(2130969348, parent, false);

        TimeSlotViewHolder holder = new TimeSlotViewHolder(itemView);
        if (!timeViews.contains(holder)) {
            timeViews.add(holder);
        }

        return holder;
    }

    public class TimeSlotViewHolder extends RecyclerView.ViewHolder {

        TextView timeText;

        public TimeSlotViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.time);
        }
    }

    public void bindItem(final TimeSlotViewHolder holder, final int position) {
        holder.timeText.setText(DateTimeUtil.formatTimeOnly(timestamps.get(position)));
        // Without a listener a click does nothing, not even highlighting. The listener runs first,
        // then clearSelection unselects every known holder before this one is selected and given
        // its background.
        holder.itemView.setOnClickListener((v) -> {
            if (clickListener != null) {
                clickListener.onClick(position);
                clearSelection();
                holder.timeText.setSelected(true);
                holder.timeText.setBackgroundResource(2130837882);
            }
        });
    }

    public interface OnIndexClickListener {
        void onClick(int i);
    }

    @Override
    public int getItemCount() {
        // Zero until setTimestamps is called, since the list starts empty.
        return timestamps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((TimeSlotViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

}
