package com.live.puzzle.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import unnamed.BaseItemAdapter;

/**
 * Entry of a danmaku row: it slides in from the left while fading in.
 */
public class CustomAnimation implements BaseItemAdapter.BaseAnimation {

    @Override
    public Animator[] getAnimators(View view) {
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "translationX", -view.getRootView().getWidth() / 2f, 0),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        };
    }
}
