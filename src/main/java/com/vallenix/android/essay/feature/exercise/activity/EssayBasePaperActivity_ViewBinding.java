/*
 * Attaches the shared material page to the activity and detaches it on unbind. It keeps the target
 * so that subclass bindings can reach it.
 */
package com.vallenix.android.essay.feature.exercise.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.essay.feature.exercise.ui.EssayExerciseMaterialPage;

import unnamed.R;
import butterknife.internal.Utils;

public class EssayBasePaperActivity_ViewBinding<T extends EssayBasePaperActivity> implements Unbinder {
    protected T target;

    @UiThread
    public EssayBasePaperActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.essayMaterialPage = Utils.findRequiredViewAsType(source, R.id.essay_material_page, "field 'essayMaterialPage'", EssayExerciseMaterialPage.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here instead of silently reassigning fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.essayMaterialPage = null;

        // Clearing target marks the binding as spent for the check above.
        this.target = null;
    }
}
