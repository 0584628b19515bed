/*
 * Adds back navigation to TopBar for the bars that extend it.
 */
package com.vallenix.android.app.ui.titlebar;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

abstract class BackBar extends TopBar {
    public BackBar(@NonNull Context context) {
        super(context);
    }

    public BackBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BackBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Calls the host Activity's onBackPressed and returns true. When the view's context is not an
     * Activity, such as a wrapped context, nothing happens and false is returned.
     */
    public boolean goBack() {
        boolean backCalled = false;
        if (getContext() != null && getContext() instanceof Activity) {
            ((Activity) getContext()).onBackPressed();
            backCalled = true;
        }
        return backCalled;
    }
}
