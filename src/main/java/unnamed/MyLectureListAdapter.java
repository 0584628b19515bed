/*
 * Fills a list of Lecture rows, each a new MyLectureItemView. A map from course id to
 * LectureCourse supplies the prefix each lecture is shown with, and swiping is switched off on
 * each row that gets bound.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.business.ke.data.Lecture;
import com.vallenix.truman.data.LectureCourse;
import com.vallenix.truman.ui.adapter.MyLectureItemView;

import java.util.HashMap;

public class MyLectureListAdapter extends ViewListAdapter<Lecture> {

    private HashMap<Integer, LectureCourse> courseMap;

    public MyLectureListAdapter(Context context, HashMap<Integer, LectureCourse> courseMap) {
        super(context);
        this.courseMap = courseMap;
    }

    @Override
    protected View createItemView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        return new MyLectureItemView(context);
    }

    @Override
    protected void bindItemView(int position, View convertView) {
        MyLectureItemView myLectureItemView = (MyLectureItemView) convertView;
        Lecture lecture = getItem(position);
        // A lecture whose course id is missing from the map is not bound here. The row keeps its
        // existing content and swipe setting.
        if (courseMap.containsKey(lecture.getCourseId())) {
            myLectureItemView.bindLecture(lecture, courseMap.get(lecture.getCourseId()).getPrefix());
            myLectureItemView.setSwipeEnable(false);
        }
    }

    @Override
    protected int getItemViewId() {
        return 2130969201;
    }

}
