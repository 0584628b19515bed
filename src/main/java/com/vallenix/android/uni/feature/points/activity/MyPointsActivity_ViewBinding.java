/*
 * Binds the title bar and web view of the points screen into MyPointsActivity's fields, throwing
 * with the field name if either id is missing or has the wrong type. unbind() sets both fields and
 * the target to null, and throws if it is called a second time.
 */
package com.vallenix.android.uni.feature.points.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.uni.R;
import com.vallenix.android.webview.FbWebView;

import butterknife.internal.Utils;

public class MyPointsActivity_ViewBinding<T extends MyPointsActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MyPointsActivity_ViewBinding(T target, View source) {
        this.target = target;


        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", FbWebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.titleBar = null;
        target.webView = null;

        this.target = null;
    }
}
