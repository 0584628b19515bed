/*
 * Fills ActionBar's back button, back image, action container and divider fields from the bar's
 * view tree by id, and nulls them in unbind. Every lookup is required, so a layout missing an id
 * makes the constructor throw with the field's name. unbind runs only once; a second call throws
 * IllegalStateException because target is already cleared.
 */
package com.vallenix.android.app.ui.titlebar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class ActionBar_ViewBinding<T extends ActionBar> implements Unbinder {
    protected T target;

    @UiThread
    public ActionBar_ViewBinding(T target, View source) {
        this.target = target;

        target.backBtn = Utils.findRequiredView(source, R.id.title_bar_back_btn, "field 'backBtn'");
        target.backImageView = Utils.findRequiredViewAsType(source, R.id.title_bar_back_img, "field 'backImageView'", ImageView.class);
        // Looked up as a ViewGroup, because inflateMenu adds the action views to it.
        target.actionContainer = Utils.findRequiredViewAsType(source, R.id.action_bar_container, "field 'actionContainer'", ViewGroup.class);

        target.barDivider = Utils.findRequiredView(source, R.id.title_bar_divider, "field 'barDivider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.backBtn = null;
        target.backImageView = null;
        target.actionContainer = null;
        target.barDivider = null;

        this.target = null;
    }
}
