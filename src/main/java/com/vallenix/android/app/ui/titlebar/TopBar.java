/*
 * Abstract, package-private FrameLayout base for title bars. Its three constructors only pass
 * through to FrameLayout, so subclasses supply the layout and behaviour.
 */
package com.vallenix.android.app.ui.titlebar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 标题栏基类, 子类把自己的布局inflate进来
 */
abstract class TopBar extends FrameLayout {
    public TopBar(@NonNull Context context) {
        super(context);
    }

    public TopBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Used when the view is inflated with a default style attribute.
     */
    public TopBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
