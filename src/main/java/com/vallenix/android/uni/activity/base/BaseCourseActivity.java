/*
 * Base activity that settles a course id and prefix before subclasses use them. If courseId is not
 * positive after the base setup, it falls back to the "course_id" extra, and an empty prefix is
 * looked up from that id.
 */
package com.vallenix.android.uni.activity.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;

import unnamed.CourseManager;

public abstract class BaseCourseActivity extends BaseActivity {
    @RequestParam
    private int courseId;
    @PathVariable
    protected String coursePrefix;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (courseId <= 0) {
            courseId = getIntent().getIntExtra("course_id", 0);
        }
        // Writes the settled id back into the intent, so later reads of "course_id" see the same
        // value even when it came only from the field.
        getIntent().putExtra("course_id", courseId);

        if (TextUtils.isEmpty(coursePrefix)) {
            coursePrefix = CourseManager.getInstance().getPrefixById(courseId);
        }
    }

    public int getCourseId() {
        return courseId;
    }
}
