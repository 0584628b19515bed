/*
 * Lists lectures in LectureAllItemView rows, labelling each with the prefix of its course, looked
 * up in a map from course id to LectureCourse.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.business.ke.data.Lecture;
import com.vallenix.truman.data.LectureCourse;
import com.vallenix.truman.ui.adapter.LectureAllItemView;

import java.util.HashMap;

public class LectureListAdapter extends ViewListAdapter<Lecture> {

    /**
     * Held as given, so later changes by the caller are seen on the next bind.
     */
    private HashMap<Integer, LectureCourse> courseMap;

    public LectureListAdapter(Context context, HashMap<Integer, LectureCourse> courseMap) {
        super(context);
        this.courseMap = courseMap;
    }

    @Override
    protected View createItemView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        return new LectureAllItemView(context);
    }

    @Override
    protected void bindItemView(int position, View itemView) {
        LectureAllItemView lectureAllItemView = (LectureAllItemView) itemView;
        Lecture lecture = getItem(position);
        // A lecture whose course id has no entry gets no bind call here; one with an entry is
        // bound with that course's prefix.
        if (courseMap.containsKey(lecture.getCourseId())) {
            lectureAllItemView.bindLectureWithSource(lecture, courseMap.get(lecture.getCourseId()).getPrefix());
        }
    }

    @Override
    protected int getItemViewId() {
        return R.layout.in_village_lecture_all_item;
    }

}
