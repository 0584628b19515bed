/*
 * Binds the four @BindView TextView fields of PKPositionSelectActivity from the source view and
 * clears them again on unbind. Each lookup uses findRequiredViewAsType, which throws, naming the
 * field, if the id is missing or the view has another type.
 */
package com.vallenix.android.module.pk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class PKPositionSelectActivity_ViewBinding<T extends PKPositionSelectActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PKPositionSelectActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", TextView.class);
        target.positionInfoDescView = Utils.findRequiredViewAsType(source, R.id.position_info_desc, "field 'positionInfoDescView'", TextView.class);
        target.enrollPositionType = Utils.findRequiredViewAsType(source, R.id.position_type, "field 'enrollPositionType'", TextView.class);
        target.positionReferenceView = Utils.findRequiredViewAsType(source, R.id.position_reference, "field 'positionReferenceView'", TextView.class);
    }

    @CallSuper
    @Override public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.backBtn = null;
        target.positionInfoDescView = null;
        target.enrollPositionType = null;
        target.positionReferenceView = null;

        this.target = null;
    }
}
