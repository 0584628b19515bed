/*
 * Shows the lecture courses in a four-column grid where the user can pick one, drag to reorder, or
 * swipe one away. newArguments packs the inputs into a Bundle, onCreate unpacks them, and
 * onViewsInflated sizes the top spacer and attaches the adapter and a drag/swipe touch helper. The
 * adapter keeps the same list object the fragment read, so moves and removals change the
 * fragment's list too. There are three exit paths: the close button, a tap on the root container,
 * and a tap on a course. Each one passes the current list, the selected course and the move flag
 * to the registered listener, which decides what happens next.
 */
package com.vallenix.truman.fragment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.uni.fragment.base.BaseFragment;
import com.vallenix.truman.data.LectureCourse;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtil;
import unnamed.DialogSizeUtils;
import unnamed.DragStartListener;
import unnamed.DragSwipeCallback;
import unnamed.ItemDragListener;
import unnamed.UiUtils;

public class AllCoursesFragment extends BaseFragment implements DragStartListener {
    @ViewId(R.id.container_root)
    ViewGroup rootContainer;
    @ViewId(R.id.recycler_course_tracker)
    private RecyclerView recyclerView;
    @ViewId(R.id.btn_close)
    private TextView closeBtn;
    @ViewId(R.id.placehold)
    private View placeHolderView;
    @ViewId(R.id.all_course_mask)
    private View maskArea;
    @ViewId(R.id.divider)
    private View divider;

    private CourseAdapter adapter;

    private List<LectureCourse> courses;
    private LectureCourse selectedCourse;
    private CourseSelectListener listener;
    /**
     * Chooses the spacer layout: a small gap when true, or room below the status bar when false.
     */
    private boolean stickToTop = false;
    private ItemTouchHelper itemTouchHelper;

    /**
     * Set by any drag move and never reset, so moving a course and moving it back still counts as
     * a change.
     */
    private boolean orderChanged = false;

    public interface CourseSelectListener {
        void onCoursesSelected(List<LectureCourse> courses, LectureCourse selectedCourse, boolean hasOrderChanged);
    }

    /**
     * The list is copied into an ArrayList because putParcelableArrayList only accepts that type.
     * The keys used here must match the ones read in onCreate.
     */
    public static Bundle newArguments(List<LectureCourse> courses, LectureCourse selectedCourse, boolean stickToTop) {
        Bundle argument = new Bundle();
        ArrayList<LectureCourse> courseList = new ArrayList<>();
        courseList.addAll(courses);
        argument.putParcelableArrayList("lecture.courses", courseList);
        argument.putParcelable("selected.lecture.course", selectedCourse);
        argument.putBoolean("is.stick.to.top", stickToTop);
        return argument;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        courses = getArguments().getParcelableArrayList("lecture.courses");
        selectedCourse = getArguments().getParcelable("selected.lecture.course");
        // Falls back to the first course when no selection was passed. The selection stays null if
        // the list is null or empty.
        if (selectedCourse == null && !CollectionUtil.isEmpty(courses)) {
            selectedCourse = courses.get(0);
        }
        stickToTop = getArguments().getBoolean("is.stick.to.top", false);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        return inflater.inflate(2130969020, null);
    }

    @Override
    protected void onViewsInflated() {
        super.onViewsInflated();

        // The cast assumes the placeholder sits directly inside a LinearLayout. With stickToTop
        // the height is 10dp. Otherwise it is 40dp plus the status bar height.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) placeHolderView.getLayoutParams();
        layoutParams.height = stickToTop ? UiUtils.dpToPx(10) :
                UiUtils.dpToPx(40) + DialogSizeUtils.getStatusBarHeight(getActivity());
        divider.setVisibility(stickToTop ? View.GONE : View.VISIBLE);
        placeHolderView.setLayoutParams(layoutParams);
        // The handler reads the adapter field when the button is clicked, so it can use the
        // adapter that is only created further down.
        closeBtn.setOnClickListener(view -> {
            if (listener != null) {
                listener.onCoursesSelected(adapter.getCourses(), selectedCourse, orderChanged);
            }
        });

        adapter = new CourseAdapter(getActivity(), this);
        adapter.setCourses(courses);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // The grid has four columns, so the fifth course starts the second row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(manager);

        // The adapter goes to the callback as its ItemDragListener, which supplies onItemMove and
        // onItemSwiped.
        DragSwipeCallback dragSwipeCallback = new DragSwipeCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(dragSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        rootContainer.setOnClickListener(view -> {
            if (listener != null) {
                listener.onCoursesSelected(adapter.getCourses(), selectedCourse, orderChanged);
            }
        });
    }

    public void setCourseSelectListener(CourseSelectListener listener) {
        this.listener = listener;
    }


    /**
     * An inner, non-static class, so binding and click handling read and write the fragment's
     * selectedCourse, listener and orderChanged directly.
     */
    public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseViewHolder> implements ItemDragListener {

        private List<LectureCourse> courses = new ArrayList<>();
        private final DragStartListener callback;

        public CourseAdapter(Context context, DragStartListener callback) {
            this.callback = callback;
        }

        /**
         * Keeps a reference to the caller's list instead of copying it.
         */
        public void setCourses(List<LectureCourse> courses) {
            this.courses = courses;
        }

        public List<LectureCourse> getCourses() {
            return courses;
        }

        @Override
        public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(2130969097, parent,
                    false);
            return new CourseViewHolder(view);
        }

        public class CourseViewHolder extends RecyclerView.ViewHolder {
            public final TextView nameView;

            public CourseViewHolder(View view) {
                super(view);
                nameView = (TextView) view.findViewById(R.id.course_name);
            }
        }

        @Override
        public void onBindViewHolder(CourseViewHolder holder, int position) {
            // The course is stored on the item view so a tap reads the course the holder currently
            // shows. A position captured at bind time would go stale after drag moves.
            holder.itemView.setTag(courses.get(position));
            holder.nameView.setText(courses.get(position).getShortName());

            // Courses are matched by id, so the selected course is highlighted even when it is a
            // different object with the same id.
            if (getCourses().get(position).getId() == selectedCourse.getId()) {
                holder.nameView.setTextColor(getResources().getColor(R.color.white_default));
                holder.nameView.setBackgroundResource(2130837885);
            } else {
                holder.nameView.setTextColor(getResources().getColor(R.color.text_black_light));
                holder.nameView.setBackgroundResource(2130837870);
            }

            // A tap records the new selection and reports it to the listener right away.
            holder.itemView.setOnClickListener(view -> {
                selectedCourse = (LectureCourse) holder.itemView.getTag();
                if (listener != null) {
                    listener.onCoursesSelected(getCourses(), selectedCourse, orderChanged);
                }
            });
        }

        @Override
        public void onItemSwiped(int position) {
            // Removal shrinks the shared list, so the next report to the listener leaves out the
            // swiped course.
            courses.remove(position);
            notifyItemRemoved(position);
        }

        @Override
        public boolean onItemMove(int startPosition, int endPosition) {
            // A move removes the item and then inserts it at the target index. For example, moving
            // index 0 to 2 in [A,B,C,D] gives [B,C,D] and then [B,C,A,D].
            orderChanged = true;
            LectureCourse entity = courses.get(startPosition);
            courses.remove(startPosition);
            courses.add(endPosition, entity);
            notifyItemMoved(startPosition, endPosition);
            return true;
        }

        @Override
        public int getItemCount() {
            return courses.size();
        }
    }
}
