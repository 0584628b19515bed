/*
 * Backs a swipeable list of lectures held in an in-memory list that callers change through
 * addLectures, removeLecture, insertLectureAtTop and clearLectures. None of these call a notify
 * method, so the caller refreshes the adapter after a change. Each row is a MyLectureItemView.
 * Tapping its swipe surface opens the lecture. Its pin and hide buttons flip a flag on the Lecture
 * and report the new state to the LectureActionListener.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.vallenix.android.business.ke.data.Lecture;
import com.vallenix.truman.ui.adapter.MyLectureItemView;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.List;

public class LectureSwipeAdapter extends BaseSwipeAdapter {

    /**
     * Row order follows this list, and getLecture, getItem and all click handlers index into it by
     * position.
     */
    private List<Lecture> lectures;
    private Activity activity;
    /**
     * Receives the open, pin/unpin and hide/show callbacks raised by row clicks.
     */
    private LectureActionListener actionListener;
    private String coursePrefix;

    public LectureSwipeAdapter(Activity activity, String coursePrefix, LectureActionListener actionListener) {
        this.activity = activity;
        this.lectures = new ArrayList<>();
        this.actionListener = actionListener;
        this.coursePrefix = coursePrefix;
    }

    public void addLectures(List<Lecture> lectures) {
        this.lectures.addAll(lectures);
    }

    public void removeLecture(Lecture lecture) {
        this.lectures.remove(lecture);
    }

    /**
     * Every existing lecture moves down one position.
     */
    public void insertLectureAtTop(Lecture lecture) {
        this.lectures.add(0, lecture);
    }

    public interface LectureActionListener {
        void onPin(Lecture lecture);

        void onUnpin(Lecture lecture);

        void onHide(Lecture lecture);

        void onShow(Lecture lecture);

        void onOpen(Lecture lecture);
    }

    @Override
    public void fillValues(int position, View view) {
        ((MyLectureItemView) view).bindLecture(getLecture(position), coursePrefix);
        // getSwipeLayoutResourceId here always returns R.id.lecture_swipe, whatever the position.
        SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position));
        // Each handler looks the lecture up by position at click time rather than capturing it. It
        // therefore acts on whatever lecture sits at that index when clicked, so a change to the
        // list must be followed by a rebind.
        swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onOpen(getLecture(position));
                }
            }
        });
        view.findViewById(R.id.pin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped on the Lecture object before the callback, so the listener
                // gets the lecture already in its new state. For example, an unpinned lecture is
                // set pinned and then passed to onPin.
                if (getLecture(position).isPinned()) {
                    getLecture(position).setPinned(false);
                    actionListener.onUnpin(getLecture(position));
                } else {
                    getLecture(position).setPinned(true);
                    actionListener.onPin(getLecture(position));
                }
            }
        });
        view.findViewById(R.id.hide).setOnClickListener(v -> {
            // The same toggle for the hidden flag. A visible lecture is marked hidden and passed
            // to onHide; a hidden one is marked visible and passed to onShow.
            if (getLecture(position).isHidden()) {
                getLecture(position).setHidden(false);
                actionListener.onShow(getLecture(position));
            } else {
                getLecture(position).setHidden(true);
                actionListener.onHide(getLecture(position));
            }
        });
    }

    public Lecture getLecture(int position) {
        return lectures.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getLecture(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so after insertLectureAtTop every existing lecture has
        // an id one higher than before.
        return position;
    }

    @Override
    public View generateView(int position, ViewGroup container) {
        return new MyLectureItemView(activity);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.lecture_swipe;
    }

    @Override
    public int getCount() {
        return lectures == null ? 0 : lectures.size();
    }

    public void clearLectures() {
        lectures.clear();
    }

}
