/*
 * Shows Subject names in a RecyclerView, one row per subject, each row inflated from
 * view_item_recommend_subject with its subject_name text set. The adapter starts with an empty
 * list and holds whatever list setSubjects receives. setSubjects sends no change notification, so
 * the caller must refresh the view itself.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.module.course.model.Subject;

import java.util.Collections;
import java.util.List;

public class RecommendSubjectAdapter extends RecyclerView.Adapter {
    protected List<Subject> subjects = Collections.emptyList();

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates SubjectViewHolder.
        bindSubject((SubjectViewHolder) holder, position);
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        return createSubjectViewHolder(parent, viewType);
    }

    @NonNull
    public SubjectViewHolder createSubjectViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself while the parent's layout
        // params still apply.
        return new SubjectViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_item_recommend_subject, parent, false));
    }

    public void bindSubject(@NonNull final SubjectViewHolder holder, int position) {
        Subject subject = subjects.get(position);
        holder.nameText.setText(subject.getName());
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    public void setSubjects(List<Subject> subjects) {
        // The list is stored by reference; getItemCount and bindSubject read it directly.
        this.subjects = subjects;
    }

    public class SubjectViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        public SubjectViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.subject_name);
        }
    }

}
