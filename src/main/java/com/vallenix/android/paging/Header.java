/*
 * Pull-to-refresh header for PtrFrameLayout that shows a static progress layout. Each constructor
 * inflates that layout into the view itself. Every PtrUIHandler callback is empty, so nothing
 * changes as the pull moves or the refresh runs.
 */
package com.vallenix.android.paging;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import unnamed.ResIds;

public class Header extends FrameLayout implements PtrUIHandler {

    public Header(@NonNull Context context) {
        super(context);
        initView();
    }

    public Header(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public Header(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        // Attaches the inflated layout as a child of this FrameLayout. Each constructor calls this
        // once, so calling it again would add a second copy.
        inflate(getContext(), ResIds.Layouts.load_progress, this);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

    }
}
