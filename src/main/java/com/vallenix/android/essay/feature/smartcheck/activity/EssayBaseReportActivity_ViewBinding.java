/*
 * Binds the four views that EssayBaseReportActivity marks with BindView into its fields, clears
 * them again in unbind, and holds the activity in target until then.
 */
package com.vallenix.android.essay.feature.smartcheck.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.common.ui.magic.MagicListView;

import butterknife.internal.Utils;
import unnamed.R;

public class EssayBaseReportActivity_ViewBinding<T extends EssayBaseReportActivity> implements Unbinder {
    protected T target;

    @UiThread
    public EssayBaseReportActivity_ViewBinding(T t, View view) {
        this.target = t;
        // Every lookup is a required one, so all four fields are set once the constructor returns;
        // reportDetailBtn is bound as a plain View because only its visibility and click listener
        // are used.
        t.titleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        t.contentContainer = Utils.findRequiredViewAsType(view, R.id.content_container, "field 'contentContainer'", ViewGroup.class);
        t.listView = Utils.findRequiredViewAsType(view, R.id.list_view, "field 'listView'", MagicListView.class);
        t.reportDetailBtn = Utils.findRequiredView(view, R.id.report_detail_btn, "field 'reportDetailBtn'");
    }

    @CallSuper
    public void unbind() {
        T t = this.target;
        // Guards against unbinding twice. The second call throws because target is already null.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.titleBar = null;
        t.contentContainer = null;
        t.listView = null;
        t.reportDetailBtn = null;
        this.target = null;
    }
}
