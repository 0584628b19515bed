/*
 * Looks up ChatFragment's four annotated views by id in the inflated layout and assigns them to
 * its fields, and unbind sets them back to null. A missing required view, or one of the wrong
 * type, makes the lookup throw.
 */
package com.vallenix.android.module.video.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class ChatFragment_ViewBinding<T extends ChatFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ChatFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.video_message_list, "field 'listView'", ListView.class);
        target.filterTeaherArea = Utils.findRequiredViewAsType(source, R.id.message_filter_teacher_area, "field 'filterTeaherArea'", ViewGroup.class);
        target.filterTeacherView = Utils.findRequiredViewAsType(source, R.id.message_filter_teacher, "field 'filterTeacherView'", CheckedTextView.class);
        // The tip is fetched as a plain View, so no type check applies to it.
        target.newMessageTipView = Utils.findRequiredView(source, R.id.video_new_message_tip, "field 'newMessageTipView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.listView = null;
        target.filterTeaherArea = null;
        target.filterTeacherView = null;
        target.newMessageTipView = null;

        // Clearing target is what lets a repeated unbind be detected.
        this.target = null;
    }
}
