/*
 * Shows candidate subjects as rows of course set names and forwards row clicks to a listener; each
 * row shows an arrow when its course set has multiple quizzes. The list field starts null, so
 * setSubjects must be called before the RecyclerView asks for the item count.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.module.course.model.AppItem;
import com.vallenix.android.module.course.model.Subject;

import java.util.List;

public class CourseSetAdapter extends RecyclerView.Adapter {

    private List<Subject> subjects;

    /**
     * Replaces the list reference without notifying the RecyclerView; callers trigger the refresh.
     */
    public void setSubjects(List<Subject> subjects) {
        this.subjects = subjects;
    }

    private OnCourseSetClickListener listener;


    public interface OnCourseSetClickListener {
        void onItemClick(View view, Subject subject);
    }

    /**
     * The listener is read at click time, so a listener set after binding still receives clicks.
     */
    public void setOnItemClickListener(OnCourseSetClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createCourseSetViewHolder(parent, viewType);
    }

    @NonNull
    public CourseSetViewHolder createCourseSetViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_candidate_courseset, parent, false);
        return new CourseSetViewHolder(view);
    }

    /**
     * The cast holds because onCreateViewHolder only creates CourseSetViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindCourseSetViewHolder((CourseSetViewHolder) holder, position);
    }

    public void bindCourseSetViewHolder(@NonNull CourseSetViewHolder holder, final int position) {
        // Each row is driven by the subject's AppItem and its course set.
        AppItem appItemVO = subjects.get(position).getAppItemVO();
        if (appItemVO != null) {
            holder.titleView.setText(appItemVO.getCourseSet().getName());
            holder.arrowView.setVisibility(appItemVO.getCourseSet().isMultiQuiz() ? View.VISIBLE : View.GONE);
            // The click handler looks up the subject by the position captured at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(view, subjects.get(position));

                    }
                }
            });
        } else {
            // Clearing the text, arrow and click handler keeps a recycled holder from showing a
            // previous row's data or firing its click.
            holder.titleView.setText(null);
            holder.arrowView.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    public static class CourseSetViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView arrowView;


        public CourseSetViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.courseset_name);
            arrowView = itemView.findViewById(R.id.arrow);
        }
    }
}
