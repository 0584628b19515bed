/*
 * Shows candidate subjects by name with a "new" badge and forwards taps on each row's container to
 * a listener. One boolean preference, shared by all rows, controls the badge: matching subjects
 * show it while the preference is true. The first tap on such a subject, with a listener set,
 * writes false and hides the badge everywhere from then on.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.module.course.model.Subject;

import java.util.Collections;
import java.util.List;

public class SubjectAdapter extends RecyclerView.Adapter {

    /**
     * Starts as an empty list so getItemCount returns 0 before setSubjects is called.
     */
    private List<Subject> subjects = Collections.emptyList();

    /**
     * Only swaps the reference; the caller must notify the RecyclerView.
     */
    public void setSubjects(List<Subject> subjects) {
        this.subjects = subjects;
    }

    private OnSubjectClickListener listener;

    public interface OnSubjectClickListener {
        void onItemClick(View view, Subject subject);
    }

    public void setOnItemClickListener(OnSubjectClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSubjectViewHolder((SubjectViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSubjectViewHolder(parent, viewType);
    }

    public SubjectViewHolder createSubjectViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_candidate_subject, parent, false);
        return new SubjectViewHolder(view);
    }

    public void bindSubjectViewHolder(final SubjectViewHolder holder, int position) {
        // The subject is captured once at bind time, so a click reports the subject this holder
        // was bound to.
        final Subject subject = subjects.get(position);
        holder.nameView.setText(subject.getName());
        holder.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the click does nothing, and the badge preference stays
                // unchanged.
                if (listener != null) {
                    listener.onItemClick(v, subject);
                    // Checked again at click time because another row may already have cleared the
                    // preference.
                    if (shouldShowNewBall(subject)) {
                        PreferenceUtils.putPreference("module.course.pref", "KEY_ESSAY_NEW_BALL", false);
                        // Only this holder is hidden now; other visible rows keep their badge
                        // until they are bound again.
                        holder.newBallView.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Both branches set visibility so a recycled holder does not keep a previous row's badge.
        if (shouldShowNewBall(subject)) {
            holder.newBallView.setVisibility(View.VISIBLE);
        } else {
            holder.newBallView.setVisibility(View.GONE);
        }
    }

    // The badge is shown until dismissed, for subjects that contain the course set with id 2
    private boolean shouldShowNewBall(Subject subject) {
        // Defaults to true, so the badge can show until the preference is first written.
        boolean shouldShowNewBall = PreferenceUtils.getPreference("module.course.pref", "KEY_ESSAY_NEW_BALL", true);
        if (shouldShowNewBall) {
            // A subject with no children never shows the badge.
            if (subject.getChildren() == null || subject.getChildren().isEmpty()) {
                return false;
            }
            // Children without an AppItem or course set are skipped; one child whose course set id
            // is 2 is enough.
            for (Subject child : subject.getChildren()) {
                if (child.getAppItemVO() != null && child.getAppItemVO().getCourseSet() != null) {
                    if (child.getAppItemVO().getCourseSet().getId() == 2) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    @Override
    public int getItemCount() {
        return subjects.size();
    }

    public class SubjectViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ViewGroup containerView;
        private View newBallView;

        public SubjectViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.subject_name);
            containerView = itemView.findViewById(R.id.content_container);
            newBallView = itemView.findViewById(R.id.essay_new_ball);
        }
    }
}
