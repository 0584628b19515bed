/*
 * Fills LectureAllActivity's view fields by finding each id in the source view, after the base
 * binding has filled the inherited fields. Fields with a declared type are cast to it, and the
 * others stay plain Views. unbind clears the same eight fields after the base unbind runs.
 */
package com.vallenix.truman.activity;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vallenix.android.ui.tablayout.TabLayout;

import butterknife.internal.Utils;

public class LectureAllActivity_ViewBinding<T extends LectureAllActivity> extends BaseLectureActivity_ViewBinding<T> {
    @UiThread
    public LectureAllActivity_ViewBinding(T target, View source) {
        super(target, source);
        // A required lookup fails with an exception naming the field if the id is absent from the
        // layout.
        target.stickyHeader = Utils.findRequiredViewAsType(source, R.id.lecture_all_sticky_header, "field 'stickyHeader'", ConstraintLayout.class);
        target.tabContainer = Utils.findRequiredViewAsType(source, R.id.fixed_tabs_container, "field 'tabContainer'", ViewGroup.class);
        target.courseTabs = Utils.findRequiredViewAsType(source, R.id.fixed_tabs, "field 'courseTabs'", TabLayout.class);
        target.openCourseContainer = Utils.findRequiredViewAsType(source, R.id.fixed_tabs_open_course_container, "field 'openCourseContainer'", ViewGroup.class);
        // The shade, divider and entry views are declared as plain View, so they are found without
        // a type cast.
        target.tabShadeView = Utils.findRequiredView(source, R.id.fixed_tabs_shade, "field 'tabShadeView'");
        target.tabDivider = Utils.findRequiredView(source, R.id.fixed_tabs_divider, "field 'tabDivider'");
        target.searchBtn = Utils.findRequiredViewAsType(source, R.id.fixed_tabs_search, "field 'searchBtn'", ImageView.class);
        target.myLectureEntryView = Utils.findRequiredView(source, R.id.fixed_tabs_my_lecture_entry, "field 'myLectureEntryView'");
    }

    @Override
    public void unbind() {
        // Takes a local copy of target first, so the fields below can still be cleared after the
        // base unbind runs.
        LectureAllActivity target = (LectureAllActivity) this.target;
        super.unbind();
        // Nulling each field drops the activity's references to the views once binding ends.
        target.stickyHeader = null;
        target.tabContainer = null;
        target.courseTabs = null;
        target.openCourseContainer = null;
        target.tabShadeView = null;
        target.tabDivider = null;
        target.searchBtn = null;
        target.myLectureEntryView = null;
    }
}
