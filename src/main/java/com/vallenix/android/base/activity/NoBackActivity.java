/*
 * Activity base that blocks the back key by default and tracks whether the soft keyboard is shown
 * by watching layout passes of the content view. Subclasses override canGoBack to return false
 * when back should work, and override onKeyboardChanged to react when the keyboard appears or
 * disappears.
 */
package com.vallenix.android.base.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 默认实现了,不允许返回键返回的 Activity. 提供了键盘监听功能.
 */
public abstract class NoBackActivity extends BaseActivity {

    private boolean keyboardShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listenKeyboard();
    }

    /**
     * 监听虚拟键盘回调.
     */
    private void listenKeyboard() {
        final View activityRootView = findViewById(android.R.id.content);
        if (activityRootView != null) {
            activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Example: a root height of 1920 and a content height of 1100 give a
                            // difference of 820, read as keyboard shown. Equal heights give 0,
                            // read as hidden.
                            int heightDiff = activityRootView.getRootView().getHeight()
                                    - activityRootView.getHeight();
                            // if more than 200 pixels, its probably a keyboard...
                            boolean show = heightDiff > 200;
                            // The callback fires only when the state changes, not on every layout
                            // pass.
                            if (keyboardShown != show) {
                                keyboardShown = show;
                                onKeyboardChanged();
                            }
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // back is blocked while canGoBack() returns true, unless the keyboard is shown
        if (keyboardShown) {
            super.onBackPressed();
        } else if (!canGoBack()) {
            super.onBackPressed();
        }
    }

    protected void onKeyboardChanged() {

    }

    protected boolean canGoBack() {
        return true;
    }

}
