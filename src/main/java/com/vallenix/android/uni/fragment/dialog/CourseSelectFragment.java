/*
 * Shows the available courses in a list dialog and saves the one the user picks as the current
 * course. createArguments packs the courses and the current selection into a Bundle.
 * afterViewsInflate reads them back, fills CourseAdapter, and the adapter marks the selected row
 * activated by reading the shared selectedCourseId. Tapping a row dismisses the dialog and, for a
 * different course with a non-negative id, saves it first. Tapping the backdrop or the close
 * button cancels with a broadcast and an event log.
 */
package com.vallenix.android.uni.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.business.tiku.common.model.CourseWithConfig;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.fragment.dialog.FbDialogFragment;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CourseManager;
import unnamed.DialogSizeUtils;
import unnamed.EventLogger;
import unnamed.UmengStatistics;
import unnamed.ViewListAdapter;

public class CourseSelectFragment extends FbDialogFragment {
    private static final String TAG = CourseSelectFragment.class.getName();

    CourseAdapter adapter;
    @ViewId(R.id.course_listview)
    ListView courseListView;

    /**
     * Set from the arguments in afterViewsInflate; read by both the item click handler and the
     * adapter's bindItemView.
     */
    int selectedCourseId;

    /**
     * Copies the list into an ArrayList because putParcelableArrayList needs one; these keys must
     * match the ones afterViewsInflate reads.
     */
    public static Bundle createArguments(List<CourseWithConfig> courses, int selectedCourseId) {
        Bundle b = new Bundle();
        ArrayList<CourseWithConfig> courseList = new ArrayList<CourseWithConfig>();
        for (CourseWithConfig courseWithConfig : courses) {
            courseList.add(courseWithConfig);
        }
        b.putParcelableArrayList("courses", courseList);
        b.putInt("selected.course.id", selectedCourseId);
        return b;
    }

    @Override
    protected Dialog innerCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Fb_Dialog);
        dialog.setContentView(LayoutInflater.from(getActivity()).inflate(R.layout.dialog_course_select, null));
        // Back and outside touches are disabled, so cancelling goes only through the listener
        // below, which sends the cancel broadcast.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        View.OnClickListener onClickListener = (v) -> {
            dialog.dismiss();
            mContextDelegate.sendBroadcast("home.course.select.cancel");
            // 选科取消
            EventLogger.logEventWithId(10012503L);
        };
        dialog.findViewById(R.id.container_root).setOnClickListener(onClickListener);
        // The close button's id comes from a different package's R class than the rest of the
        // layout.
        dialog.findViewById(com.easemob.helpdeskdemo.R.id.close).setOnClickListener(onClickListener);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Sizing is applied after the base class has built the dialog through innerCreateDialog.
        DialogSizeUtils.sizeDialogToScreen(getActivity(), dialog, false);
        return dialog;
    }

    @Override
    protected void afterViewsInflate(Dialog dialog) {
        super.afterViewsInflate(dialog);
        selectedCourseId = getArguments().getInt("selected.course.id");
        adapter = new CourseAdapter(getActivity());
        List<CourseWithConfig> courses = getArguments().getParcelableArrayList("courses");
        adapter.replaceItems(courses);
        courseListView.setAdapter(adapter);
        courseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CourseWithConfig tmp = adapter.getItem(position);
                int courseId = tmp.getId();
                // Reselecting the current course only dismisses and logs; it skips the statistics
                // event and the save.
                if (selectedCourseId == courseId) {
                    dismissAllowingStateLoss();
                    EventLogger.logEventWithId(10012502, "course", tmp.getName());
                    return;
                }

                UmengStatistics.getInstance().onEvent(getActivity(), "fb_home_course_change");
                // A negative id, e.g. -1, is not saved, but the dialog still dismisses and logs
                // the course name.
                if (courseId >= 0) {
                    CourseManager.getInstance().saveCurrentCourseId(courseId);
                }
                dismissAllowingStateLoss();
                EventLogger.logEventWithId(10012502, "course", tmp.getName());
            }
        });
    }

    public class CourseAdapter extends ViewListAdapter<CourseWithConfig> {

        public CourseAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemViewId() {
            return R.layout.view_course;
        }

        @Override
        protected View createItemView(LayoutInflater inflater, View convertView, ViewGroup parent) {
            return inflater.inflate(R.layout.view_course, parent, false);
        }

        @Override
        protected void bindItemView(int i, View itemView) {
            TextView textView = (TextView) itemView;
            textView.setText(getItem(i).getName());
            CourseWithConfig course = getItem(i);
            // Activation is set in both branches so a row's state always matches the selection,
            // whatever view it is bound to.
            if (selectedCourseId == course.getId()) {
                itemView.setActivated(true);
            } else {
                itemView.setActivated(false);
            }
        }
    }

}
