/*
 * Supplies rows for a list of Lecture items on top of ViewListAdapter. Each row is a
 * LectureAllItemView built with the course prefix given to the constructor, and binding passes the
 * lecture at the row's position to that view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.business.ke.data.Lecture;
import com.vallenix.truman.ui.adapter.LectureAllItemView;

public class LectureAllListAdapter extends ViewListAdapter<Lecture> {

    private String coursePrefix;

    public LectureAllListAdapter(Context context, String coursePrefix) {
        super(context);
        this.coursePrefix = coursePrefix;
    }

    @Override
    protected View createItemView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        // Ignores convertView and the inflater and builds a new LectureAllItemView on every call,
        // passing it the prefix fixed at construction.
        return new LectureAllItemView(context, coursePrefix);
    }

    @Override
    protected void bindItemView(int position, View convertView) {
        LectureAllItemView lectureAllItemView = (LectureAllItemView) convertView;
        Lecture lecture = getItem(position);
        lectureAllItemView.bindLecture(lecture);
    }

    @Override
    protected int getItemViewId() {
        return 2130968746;
    }


}
