/*
 * Shows essay questions in a load-more list, and restores each row's expanded state from a set of
 * question ids whenever a row is rebound. Row holders report expand changes and clicks back to
 * this adapter. It records the expansion and passes clicks to the listener given in the
 * constructor. updateQuestion lets outside code patch a shown question's exercise id and submit
 * status, then redraws the list.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.vallenix.android.essay.feature.question.list.EssayQuestion;
import com.vallenix.android.essay.feature.question.list.QuestionViewHolder;

import java.util.HashSet;
import java.util.Set;

public class EssayQuestionAdapter extends LoadMoreAdapter implements QuestionViewHolder.ItemCallback {

    private final ResultCallback<EssayQuestion, EssayQuestion> questionClickListener;
    /**
     * Ids of the questions that are expanded now. They are kept here because holders are recycled,
     * so the expanded flag has to be applied again at every bind.
     */
    private Set<Long> selectedIds = new HashSet<>();

    @Override
    protected void bindItem(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindQuestionViewHolder((QuestionViewHolder) holder, position);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createQuestionViewHolder(parent, viewType);
    }

    public EssayQuestionAdapter(LoadMoreAdapter.LoadTrigger loadTrigger, ResultCallback<EssayQuestion, EssayQuestion> clickListener) {
        super(loadTrigger);
        this.questionClickListener = clickListener;
    }

    protected QuestionViewHolder createQuestionViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new QuestionViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.essay_question_list_item, parent, false), this);
    }


    protected void bindQuestionViewHolder(@NonNull QuestionViewHolder holder, int position) {
        // The position is used directly as the item index, with no header offset.
        EssayQuestion question = (EssayQuestion) getItem(position);
        // A question counts as expanded only if onExpandChanged added its id and has not removed
        // it since.
        holder.bind(question, selectedIds.contains(question.getQuestionId()));
    }

    /**
     * Adding an id twice, or removing an id that is absent, leaves the set unchanged because it is
     * a HashSet.
     */
    @Override
    public void onExpandChanged(EssayQuestion question, boolean expanded) {
        if (expanded) {
            selectedIds.add(question.getQuestionId());
        } else {
            selectedIds.remove(question.getQuestionId());
        }
    }

    @Override
    public void onQuestionClick(EssayQuestion question) {
        questionClickListener.call(question);
    }

    public void updateQuestion(long questionId, long exerciseId, boolean submitted) {
        // Scans positions 0 through getItemCount() - 2 and stops at the first question with a
        // matching id; nothing is redrawn when no id matches.
        for (int i = 0; i < getItemCount() - 1; i += 1) {
            EssayQuestion question = (EssayQuestion) getItem(i);
            if (question.getQuestionId() == questionId) {
                if (question.getExerciseId() != exerciseId) {
                    question.setExerciseId(exerciseId);
                }
                // Status is stored as 1 for submitted and 0 otherwise; each field is written only
                // when its value differs.
                int status = !submitted ? 0 : 1;
                if (question.getStatus() != status) {
                    question.setStatus(status);
                }
                // Redraws the whole list after any match, even when neither field changed.
                notifyDataSetChanged();
                break;
            }

        }
    }
}
