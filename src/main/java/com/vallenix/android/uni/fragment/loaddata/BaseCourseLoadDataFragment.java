package com.vallenix.android.uni.fragment.loaddata;

import com.vallenix.android.uni.activity.base.BaseCourseActivity;

public abstract class BaseCourseLoadDataFragment<T> extends LoadDataFragment<T> {
    /**
     * Course id lookup order: the "course_id" fragment argument, then the hosting
     * BaseCourseActivity, then the intent extra, defaulting to 0.
     */
    protected int getCourseId() {
        if (getArguments() != null && getArguments().containsKey("course_id")) {
            return getArguments().getInt("course_id");
        }
        if (getActivity() instanceof BaseCourseActivity) {
            return ((BaseCourseActivity) getActivity()).getCourseId();
        }
        // hosts that are not a BaseCourseActivity pass the course id in the intent
        return getActivity().getIntent().getIntExtra("course_id", 0);
    }
}
