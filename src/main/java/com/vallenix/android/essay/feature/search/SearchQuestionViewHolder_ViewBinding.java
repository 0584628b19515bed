package com.vallenix.android.essay.feature.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.ubb.UbbView;

import butterknife.internal.Utils;
import unnamed.R;

/**
 * Copies three views from the item view into the holder's fields. Field target keeps the holder only
 * until unbind.
 */
public class SearchQuestionViewHolder_ViewBinding<T extends SearchQuestionViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public SearchQuestionViewHolder_ViewBinding(T t, View view) {
        this.target = t;
        t.materialTitleView = Utils.findRequiredViewAsType(view, R.id.material_title_view, "field 'materialTitleView'", UbbView.class);
        t.questionTitleView = Utils.findRequiredViewAsType(view, R.id.question_title_view, "field 'questionTitleView'", UbbView.class);
        t.sourceView = Utils.findRequiredViewAsType(view, R.id.source_view, "field 'sourceView'", TextView.class);
    }

    @CallSuper
    public void unbind() {
        T t = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.materialTitleView = null;
        t.questionTitleView = null;
        t.sourceView = null;
        this.target = null;
    }
}
