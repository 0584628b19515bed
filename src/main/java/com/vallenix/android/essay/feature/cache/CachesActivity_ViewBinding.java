/*
 * Wires CachesActivity's annotated view fields: the constructor finds each view by id under the
 * given root and assigns it to the target, and unbind later nulls those same fields so the
 * activity stops holding its views.
 */
package com.vallenix.android.essay.feature.cache;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.ui.tablayout.TabLayout;

import unnamed.R;
import butterknife.internal.Utils;

public class CachesActivity_ViewBinding<T extends CachesActivity>
        implements Unbinder {
    protected T target;

    @UiThread
    public CachesActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing or the view has the wrong
        // type, so a layout change surfaces at bind time.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", TextView.class);
        target.sizeStatistics = Utils.findRequiredViewAsType(source, R.id.size_statistics, "field 'sizeStatistics'", TextView.class);
        target.editActions = Utils.findRequiredView(source, R.id.edit_actions, "field 'editActions'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws rather than passing silently, because the first one cleared the
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.viewPager = null;
        target.tabLayout = null;
        target.edit = null;
        target.sizeStatistics = null;
        target.editActions = null;

        this.target = null;
    }
}
