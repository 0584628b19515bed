/*
 * Binds the activity's content container and recycler view from the source view as required views
 * of their types, failing at bind time if either is missing. unbind nulls both fields and the
 * target, and a second call throws IllegalStateException.
 */
package com.vallenix.android.uni.feature.member.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.live.puzzle.R;

import butterknife.internal.Utils;

public class MemberLectureActivity_ViewBinding<T extends MemberLectureActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MemberLectureActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", FrameLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.contentContainer = null;
        target.recyclerView = null;

        // Dropping target releases the activity and marks the binding as cleared.
        this.target = null;
    }
}
