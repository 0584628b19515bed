/*
 * Pull-to-refresh header for SmartRefreshLayout. It is a RelativeLayout that inflates a 45dp
 * content layout and implements RefreshHeader mostly with empty callbacks. Only onStateChanged
 * does work. It shows the arrow when releasing would refresh, spins the arrow continuously while
 * refreshing, and stops and hides it when the refresh finishes or the state returns to None. The
 * rotation animator is built on first use and reused for later refreshes.
 */
package com.vallenix.android.module.home.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.live.puzzle.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import unnamed.UiUtils;

public class HomePullRefreshHeader extends RelativeLayout implements RefreshHeader {

    private ImageView arrowView;
    ObjectAnimator rotateAnimator;

    public HomePullRefreshHeader(Context context) {
        // The shorter constructors delegate to the three-argument one, so initView runs exactly
        // once whichever constructor the inflater picks.
        this(context, null);
    }

    public HomePullRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePullRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        // The layout is inflated without a parent and then added with explicit params. As a
        // result, its width is MATCH_PARENT and its height a fixed 45dp, whatever its root
        // declares.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_home_pull_to_refresh_header, null);
        arrowView = (ImageView) contentView.findViewById(R.id.arrow_view);
        // The arrow starts hidden and first appears on ReleaseToRefresh.
        arrowView.setVisibility(View.GONE);
        int height = UiUtils.dpToPx(45);
        addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    @Override
    @NonNull
    public View getView() {
        // The header itself is the view the refresh layout places and measures.
        return this;
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        return null;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onPulling(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // The returned int is the delay in milliseconds the refresh layout waits before closing
        // the header; 0 closes it at once.
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    // 箭头代表刷新: 释放可刷新时显示, 刷新中旋转
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // States not listed, such as PullDownToRefresh, leave the arrow as it was. For example,
        // dragging back from ReleaseToRefresh keeps the arrow visible until None or RefreshFinish.
        switch (newState) {
            case None:
            case RefreshFinish:
                stopRotateAnimation();
                arrowView.setVisibility(GONE);
                break;
            case ReleaseToRefresh:
                arrowView.setVisibility(VISIBLE);
                break;
            case Refreshing:
                startRotateAnimation();
                break;
        }
    }

    private void startRotateAnimation(){
        if(rotateAnimator == null){
            // Rotates from 0 to 360 degrees every 500 ms at constant speed, repeating with no end
            // until stopped.
            rotateAnimator = ObjectAnimator.ofFloat(arrowView, "rotation", 0.0f, 360f);
            rotateAnimator.setDuration(500);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(Animation.INFINITE);
        }
        // Calling start on the reused animator plays it again from 0 degrees on each refresh.
        rotateAnimator.start();
    }

    private void stopRotateAnimation(){
        if(rotateAnimator != null ) {
            // end() jumps to the final value of 360 degrees, which looks the same as 0, so the
            // arrow is left upright.
            rotateAnimator.end();
        }
    }
}
