/*
 * Base class for settings-style rows. init inflates the subclass layout into this view and binds
 * the annotated child views. It then copies the SectionItemCell styled attributes into protected
 * fields and calls bindContent and afterBind, so subclasses can push those values into their
 * views. Subclasses must supply getLayoutId and bindContent, while afterBind is an optional hook
 * that runs last.
 */
package com.vallenix.android.uni.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.ui.container.FbLinearLayout;

import com.live.puzzle.R;

public abstract class SectionItemCell extends FbLinearLayout {

    protected String title;
    protected String subtitle;
    protected boolean showArrow;
    protected boolean showDivider;
    protected boolean wideLayout;

    public SectionItemCell(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public SectionItemCell(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionItemCell(final Context context) {
        super(context);
    }

    @Override
    protected void init(final Context context, final LayoutInflater inflater, final AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(getLayoutId(), this, true);
        // The @ViewId fields are not assigned anywhere else, so subclasses rely on this step after
        // inflation before bindContent touches them.
        Injector.inject(this, this);

        setGravity(Gravity.CENTER_VERTICAL);

        // Reading by index depends on the declared attribute order: 0 is the title, 1 the
        // subtitle, 2 the arrow, 3 the divider and 4 the wide layout.
        final TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.SectionItemCell, 0, 0);

        title = array.getString(0);
        subtitle = array.getString(1);
        showArrow = array.getBoolean(2, false);
        // The divider defaults to shown, while the arrow and the wide layout default to off when
        // the attribute is absent.
        showDivider = array.getBoolean(3, true);
        wideLayout = array.getBoolean(4, false);

        // The TypedArray is recycled once its values are copied into the fields, and bindContent
        // reads only those copies.
        array.recycle();

        bindContent();
        afterBind();
    }

    protected abstract void bindContent();

    protected abstract int getLayoutId();

    protected void afterBind() {
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
    }
}
