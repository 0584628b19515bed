/*
 * Butter Knife binding for WritingFragment. The constructor looks up four required views in source
 * and assigns them to the fragment's fields, failing with an error that names the field if a view
 * is missing. unbind clears those fields and the stored target, and a second unbind throws.
 */
package com.vallenix.android.uni.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.live.puzzle.R;

import butterknife.internal.Utils;

public class WritingFragment_ViewBinding<T extends WritingFragment> implements Unbinder {
    protected T target;

    @UiThread
    public WritingFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.saveView = Utils.findRequiredView(source, R.id.iv_writing_save, "field 'saveView'");
        // The text area is also checked to be an EditText.
        target.writingArea = Utils.findRequiredViewAsType(source, R.id.et_writing_area, "field 'writingArea'", EditText.class);
        target.toQuestion = Utils.findRequiredView(source, R.id.tv_to_question, "field 'toQuestion'");
        target.editFocusView = Utils.findRequiredView(source, R.id.edit_focus_view, "field 'editFocusView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so a repeated call reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.saveView = null;
        target.writingArea = null;
        target.toQuestion = null;
        target.editFocusView = null;

        this.target = null;
    }
}
