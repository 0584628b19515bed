/*
 * Paged RecyclerView adapter for SmartCheckPaper rows. Each row is inflated from
 * essay_paper_list_item and bound through PaperViewHolder with one shared listener.
 * updateExerciseStatus patches the exercise state of a single paper in place and redraws the list.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.essay.feature.smartcheck.data.PaperExercise;
import com.vallenix.android.essay.feature.smartcheck.data.SmartCheckPaper;
import com.vallenix.android.essay.feature.smartcheck.paperlist.PaperViewHolder;

public class PaperListAdapter extends LoadMoreAdapter<SmartCheckPaper, PaperViewHolder> {
    // PaperViewHolder.Listener
    private final PaperViewHolder.Listener listener;

    public PaperListAdapter(LoadTrigger trigger, PaperViewHolder.Listener listener) {
        super(trigger);
        this.listener = listener;
    }

    @Override
    protected PaperViewHolder createItemViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.essay_paper_list_item, viewGroup, false);
        return new PaperViewHolder(itemView);
    }

    @Override
    protected void bindItem(@NonNull PaperViewHolder holder, int position) {
        holder.bind(getItem(position), this.listener);
    }

    /**
     * Only the first paper whose id matches is examined; the loop breaks after it whether or not
     * anything changed.
     */
    public void updateExerciseStatus(long paperId, long exerciseId, boolean submitted) {
        // The bound leaves the final adapter position out of the search.
        for (int i = 0; i < getItemCount() - 1; i++) {
            SmartCheckPaper item = getItem(i);
            if (item.getId() != paperId) {
                continue;
            }
            PaperExercise exercise = item.getPaperExercise();
            // Rewrites only when there is no exercise yet or its submitted flag differs, which
            // avoids a redraw when nothing changes. Submitted sets status 1 and finish count 1;
            // unsubmitted sets both to 0.
            if (exercise == null || exercise.isSubmitted() != submitted) {
                if (exercise == null) {
                    exercise = new PaperExercise();
                }
                exercise.setStatus(submitted ? 1 : 0);
                exercise.setId(exerciseId);
                exercise.setFinishCount(submitted ? 1 : 0);
                item.setExercise(exercise);
                // Every row is redrawn, not just the changed one.
                notifyDataSetChanged();
            }
            break;
        }
    }
}
