/*
 * Binds ViewImagesActivity's empty view, pager, title bar and indicator from the root view by id,
 * and clears them on unbind. Each lookup throws when its id is missing, and the typed lookups also
 * throw when the view has another class, so the layout must contain all four. unbind may run only
 * once; a second call throws because target is already null.
 */
package com.vallenix.android.pickimage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallenix.android.app.ui.titlebar.TitleBar;

import me.relex.circleindicator.CircleIndicator;

import unnamed.R;

public class ViewImagesActivity_ViewBinding<T extends ViewImagesActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ViewImagesActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
    }

    @Override
    @CallSuper public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.emptyView = null;
        target.viewPager = null;
        target.titleBar = null;
        target.indicator = null;

        this.target = null;
    }
}
