/*
 * Connects the four title-bar images of the wrong-question screen to the views in a layout and
 * disconnects them again. The constructor looks up each id in the given root view as a required
 * ImageView and stores it in the screen's package-visible fields. Unbinding nulls those fields and
 * drops the screen reference, so a second call throws.
 */
package com.vallenix.android.uni.activity.question;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.live.puzzle.R;

import butterknife.internal.Utils;

public class WrongSolutionActivity_ViewBinding<T extends WrongSolutionActivity> implements Unbinder {
    protected T target;

    @UiThread
    public WrongSolutionActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.barScratchView = Utils.findRequiredViewAsType(source, R.id.barScratchBtn, "field 'barScratchView'", ImageView.class);
        target.barDeleteView = Utils.findRequiredViewAsType(source, R.id.barDeleteBtn, "field 'barDeleteView'", ImageView.class);
        target.barfavoriteView = Utils.findRequiredViewAsType(source, R.id.barfavoriteBtn, "field 'barfavoriteView'", ImageView.class);
        target.barMoreView = Utils.findRequiredViewAsType(source, R.id.barMoreBtn, "field 'barMoreView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A cleared target marks bindings already released; unbinding twice is an error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.barScratchView = null;
        target.barDeleteView = null;
        target.barfavoriteView = null;
        target.barMoreView = null;

        this.target = null;
    }
}
