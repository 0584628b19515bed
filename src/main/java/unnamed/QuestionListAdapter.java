/*
 * Shows keypoint question items in rows of the essay question layout, and remembers which rows are
 * expanded. Each holder reports back through this adapter: clicks go on to the item callback, and
 * expand toggles update expandedIds, which bindItem reads so a recycled holder shows its own
 * item's state. updateQuestionStatus changes one item in place and redraws the list.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.vallenix.android.uni.feature.question.list.QuestionItem;
import com.vallenix.android.uni.feature.question.list.QuestionViewHolder;

import java.util.HashSet;
import java.util.Set;

/**
 * Keypoint question list whose expanded rows are tracked by question id, so rebinding a recycled
 * holder restores its expanded state.
 */
public class QuestionListAdapter extends LoadMoreAdapter<QuestionItem, QuestionViewHolder> implements QuestionViewHolder.Listener {

    private final ItemCallback<QuestionItem, QuestionItem> itemCallback;
    /**
     * Holds question ids rather than positions, so the expanded state follows the item when rows
     * move or are recycled. Adding an id twice or removing an absent one changes nothing.
     */
    private Set<Long> expandedIds = new HashSet<>();

    public QuestionListAdapter(LoadMoreAdapter.LoadTrigger loadTrigger, ItemCallback<QuestionItem, QuestionItem> itemCallback) {
        super(loadTrigger);
        this.itemCallback = itemCallback;
    }

    @Override
    protected QuestionViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is the same as the essay question row.
        return new QuestionViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.essay_question_list_item, parent, false), this);
    }

    @Override
    protected void bindItem(@NonNull QuestionViewHolder holder, int position) {
        QuestionItem item = getItem(position);
        // Tells the holder whether this item's id was left expanded, so it draws the expanded or
        // collapsed form.
        holder.bind(item, expandedIds.contains(item.getQuestionId()));
    }

    @Override
    public void onItemClick(QuestionItem question) {
        itemCallback.onItemClick(question);
    }

    @Override
    public void onExpandChanged(QuestionItem question, boolean expand) {
        if (expand) {
            expandedIds.add(question.getQuestionId());
        } else {
            expandedIds.remove(question.getQuestionId());
        }
    }

    /**
     * Only the first item with a matching question id is changed, and status becomes 1 when
     * submitted and 0 otherwise. When no item matches, nothing changes and nothing is redrawn.
     */
    public void updateQuestionStatus(long questionId, long exerciseId, boolean submitted) {
        // The last adapter position is the load-more row.
        for (int i = 0; i < getItemCount() - 1; i++) {
            QuestionItem item = getItem(i);
            if (item.getQuestionId() == questionId) {
                item.setExerciseId(exerciseId);
                item.setStatus(submitted ? 1 : 0);
                // The whole list is redrawn because only the item, not its position, is tracked
                // here.
                notifyDataSetChanged();
                break;
            }
        }
    }
}
