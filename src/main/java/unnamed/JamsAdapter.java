/*
 * Binds each enrolled mock exam to a card view, and hands load-more paging to the LoadMoreAdapter
 * base through the trigger. Each holder gets both the item and the shared onEnter callback.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.vallenix.android.essay.feature.jam.data.JamEnrollMeta;
import com.vallenix.android.essay.feature.jam.list.JamViewHolder;

/**
 * The enrolled essay mock exams, one card each; a tap on "enter exam" goes to onEnter.
 */
public class JamsAdapter extends LoadMoreAdapter<JamEnrollMeta, JamViewHolder> {

    private final ResultCallback<JamEnrollMeta, Boolean> onEnter;

    public JamsAdapter(LoadMoreAdapter.LoadTrigger loadTrigger, ResultCallback<JamEnrollMeta, Boolean> onEnter) {
        super(loadTrigger);
        this.onEnter = onEnter;
    }

    @Override
    protected JamViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // parent supplies the layout params, and attachToRoot is false, so the view is not added
        // to parent here.
        return new JamViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.essay_jam_item, parent, false));
    }

    @Override
    protected void bindItem(@NonNull JamViewHolder holder, int position) {
        // The same onEnter instance goes to every row, and the holder decides when to call it.
        holder.bind(getItem(position), onEnter);
    }
}
