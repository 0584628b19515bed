/*
 * Assigns the four digit TextViews of VideoMicTimeView from a source view by id, and clears them
 * in unbind.
 */
package com.vallenix.android.module.video.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class VideoMicTimeView_ViewBinding<T extends VideoMicTimeView> implements Unbinder {
    protected T target;

    @UiThread
    public VideoMicTimeView_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails when its id is absent or is not a TextView, so the layout must contain
        // all four ids.
        target.minuteTenView = Utils.findRequiredViewAsType(source, R.id.minute_ten, "field 'minuteTenView'", TextView.class);
        target.minuteOneView = Utils.findRequiredViewAsType(source, R.id.minute_one, "field 'minuteOneView'", TextView.class);
        target.secondTenView = Utils.findRequiredViewAsType(source, R.id.second_ten, "field 'secondTenView'", TextView.class);
        target.secondOneView = Utils.findRequiredViewAsType(source, R.id.second_one, "field 'secondOneView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target doubles as the bound flag. It is nulled at the end, so a second unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.minuteTenView = null;
        target.minuteOneView = null;
        target.secondTenView = null;
        target.secondOneView = null;

        this.target = null;
    }
}
