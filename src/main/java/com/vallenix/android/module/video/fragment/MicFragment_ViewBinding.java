/*
 * Looks up MicFragment's seven annotated views by id in the inflated layout and assigns them to
 * its fields; a missing view or one of the wrong type makes the lookup throw. unbind sets every
 * field back to null and clears target, so afterwards the fragment holds no views and a second
 * unbind throws.
 */
package com.vallenix.android.module.video.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.module.video.view.VideoMicTimeView;

import unnamed.R;
import butterknife.internal.Utils;

public class MicFragment_ViewBinding<T extends MicFragment> implements Unbinder {
    protected T target;

    @UiThread
    public MicFragment_ViewBinding(T target, View source) {
        // target is kept so unbind can reach the same fragment.
        this.target = target;

        target.micCountView = Utils.findRequiredViewAsType(source, R.id.mic_count, "field 'micCountView'", TextView.class);
        target.teacherOnlineView = Utils.findRequiredViewAsType(source, R.id.mic_teacher_online, "field 'teacherOnlineView'", TextView.class);
        target.teacherNameView = Utils.findRequiredViewAsType(source, R.id.mic_teacher_name, "field 'teacherNameView'", TextView.class);
        target.studentMicNameView = Utils.findRequiredViewAsType(source, R.id.mic_student_name, "field 'studentMicNameView'", TextView.class);
        target.micQueueListView = Utils.findRequiredViewAsType(source, R.id.mic_queue, "field 'micQueueListView'", ListView.class);
        target.studentMicArea = Utils.findRequiredViewAsType(source, R.id.mic_student_area, "field 'studentMicArea'", ViewGroup.class);
        // Must be a VideoMicTimeView in the layout, since getTimeView hands it out with that type.
        target.timeView = Utils.findRequiredViewAsType(source, R.id.mic_student_time, "field 'timeView'", VideoMicTimeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.micCountView = null;
        target.teacherOnlineView = null;
        target.teacherNameView = null;
        target.studentMicNameView = null;
        target.micQueueListView = null;
        target.studentMicArea = null;
        target.timeView = null;

        this.target = null;
    }
}
