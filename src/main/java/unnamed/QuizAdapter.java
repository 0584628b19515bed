/*
 * Lists quizzes by name in a RecyclerView and reports the clicked Quiz to a listener. The quiz
 * list starts null and is set through setQuizzes, which must happen before the adapter is asked
 * for its count.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.business.common.model.Quiz;

import java.util.List;

public class QuizAdapter extends RecyclerView.Adapter {

    private List<Quiz> quizzes;

    /**
     * Swaps the list reference only; the caller must notify the adapter.
     */
    public void setQuizzes(List<Quiz> quizzes) {
        this.quizzes = quizzes;
    }

    private OnQuizClickListener listener;


    public interface OnQuizClickListener {
        void onQuizClick(Quiz quiz);
    }

    public void setOnQuizClickListener(OnQuizClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createQuizViewHolder(parent, viewType);
    }

    @NonNull
    public QuizViewHolder createQuizViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_candidate_quiz, parent, false);
        return new QuizViewHolder(view);
    }

    /**
     * Holders always come from createQuizViewHolder, so the cast holds.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindQuizViewHolder((QuizViewHolder) holder, position);
    }

    public void bindQuizViewHolder(@NonNull QuizViewHolder holder, final int position) {
        holder.nameView.setText(quizzes.get(position).getName());
        // A new click handler is set on every bind, replacing the one from the holder's previous
        // row; on click, the quiz is fetched from the list by the bound position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onQuizClick(quizzes.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return quizzes.size();
    }

    public static class QuizViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;


        public QuizViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.quiz_name);
        }
    }
}
