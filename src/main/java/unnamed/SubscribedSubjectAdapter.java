/*
 * Shows followed course sets or quizzes in a RecyclerView, each row with a delete button. The list
 * comes from setQuizzes, and deletion is handed to an OnDeleteListener, which must remove the item
 * from that same list and return true. Only then does the adapter send its remove notification. A
 * click reads the holder's current adapter position, so the position stays correct after earlier
 * rows are removed.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.business.tiku.common.model.FavoriteQuiz;

import java.util.Collections;
import java.util.List;

/**
 * <p>
 * 已关注科目列表的 item，可删除
 */
public class SubscribedSubjectAdapter extends RecyclerView.Adapter {
    public interface OnDeleteListener {
        /**
         * Returns true when the item at the position was removed from the backing list; false
         * leaves the adapter unchanged.
         */
        boolean onDelete(int position);
    }

    public static class SubscribedViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        LinearLayout deleteButton;

        public SubscribedViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.subject_name);
            deleteButton = (LinearLayout) view.findViewById(R.id.delete_btn);
        }
    }

    private List<FavoriteQuiz> quizzes = Collections.emptyList();
    private OnDeleteListener deleteListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindQuiz((SubscribedViewHolder) holder, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSubscribedViewHolder(parent, viewType);
    }

    public SubscribedViewHolder createSubscribedViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_subscribed_subject, parent, false);
        return new SubscribedViewHolder(view);
    }

    public void bindQuiz(final SubscribedViewHolder holder, int position) {
        FavoriteQuiz quiz = quizzes.get(position);
        if (quiz.getQuiz() != null) {
            // With a quiz the row reads course set name, a hyphen and quiz name; without one it
            // shows only the course set name.
            holder.nameText.setText(String.format("%s-%s", quiz.getCourseSet().getName(), quiz.getQuiz().getName()));
        } else {
            holder.nameText.setText(quiz.getCourseSet().getName());
        }
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position from bind time may be stale, so the current one is read;
                // NO_POSITION means the row is no longer laid out, and the click is ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Whether this was the last row must be decided before the listener shrinks the
                // list.
                boolean isLast = position == getItemCount() - 1;
                boolean isDeleted = deleteListener != null && deleteListener.onDelete(position);
                if (isDeleted) {
                    notifyItemRemoved(position);
                    if (isLast) {
                        // After the last row is removed, the new last row is redrawn: deleting row
                        // 4 of 5 refreshes row 3.
                        notifyItemChanged(getItemCount() - 1);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return quizzes.size();
    }

    public void setQuizzes(List<FavoriteQuiz> quizzes) {
        this.quizzes = quizzes;
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }
}
