/*
 * Fills SearchBar's background, edit field, clear and cancel views from the bar's view tree by id,
 * and nulls them in unbind. Only the edit field is looked up as a typed view; the others are plain
 * views. Any missing id makes the constructor throw with the field's name. A second unbind throws
 * IllegalStateException because target is already cleared.
 */
package com.vallenix.android.app.ui.titlebar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class SearchBar_ViewBinding<T extends SearchBar> implements Unbinder {
    protected T target;

    @UiThread
    public SearchBar_ViewBinding(T target, View source) {
        this.target = target;

        target.editBgView = Utils.findRequiredView(source, R.id.search_bar_edit_bg, "field 'editBgView'");
        target.editView = Utils.findRequiredViewAsType(source, R.id.search_bar_edit, "field 'editView'", EditText.class);
        target.deleteView = Utils.findRequiredView(source, R.id.search_bar_edit_delete, "field 'deleteView'");
        target.cancelView = Utils.findRequiredView(source, R.id.search_bar_cancel, "field 'cancelView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.editBgView = null;
        target.editView = null;
        target.deleteView = null;
        target.cancelView = null;

        this.target = null;
    }
}
