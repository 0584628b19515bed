package com.vallenix.truman.activity;

import android.support.annotation.UiThread;
import android.view.View;

import com.live.puzzle.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import butterknife.internal.Utils;

/**
 * Extends the base lecture binding by also binding the course tab strip. unbind keeps target in a
 * local before super.unbind so courseTabs can still be cleared afterward.
 */
public class LectureMyActivity_ViewBinding<T extends LectureMyActivity> extends BaseLectureActivity_ViewBinding<T> {
    @UiThread
    public LectureMyActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.courseTabs = Utils.findRequiredViewAsType(source, R.id.tabs_containers, "field 'courseTabs'", SmartTabLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        super.unbind();

        target.courseTabs = null;
    }
}
