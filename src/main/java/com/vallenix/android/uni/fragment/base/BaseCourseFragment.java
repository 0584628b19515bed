/*
 * Gives course screens a course id taken first from fragment arguments and then from the hosting
 * activity's intent.
 */
package com.vallenix.android.uni.fragment.base;

public class BaseCourseFragment extends BaseFragment {
    protected int getCourseId() {
        // A positive "course_id" argument wins; otherwise the intent extra is used, and 0 comes
        // back when neither has one.
        int courseId = 0;
        if ((getArguments() != null)) {
            courseId = getArguments().getInt("course_id");
            if (courseId > 0) {
                return courseId;
            }
        }
        courseId = getActivity().getIntent().getIntExtra("course_id", 0);
        return courseId;
    }
}
