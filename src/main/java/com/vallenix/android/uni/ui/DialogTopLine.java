/*
 * Inflates a divider row into this layout during init: a left line, an icon and a right line. It
 * keeps references to all three views and the icon's intrinsic background width. The margin and
 * height constants are computed once per class load.
 */
package com.vallenix.android.uni.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.live.puzzle.R;

import unnamed.AppRuntime;
import unnamed.UiUtils;

public class DialogTopLine extends FbLinearLayout {

    private View leftLine;
    private View rightLine;
    private ImageView icon;
    private int iconWidth;

    /**
     * 5dp converted to pixels plus one extra pixel.
     */
    private static final int dividerMargin = UiUtils.dpToPx(5) + 1;
    /**
     * Read from the application's resources rather than a view's context, so the app runtime must
     * already be set up when this class is first loaded.
     */
    private static final int dividerHeight = AppRuntime.getInstance().getApplication().getResources()
            .getDimensionPixelSize(2131361829);

    public DialogTopLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DialogTopLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogTopLine(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(2130969399, this, true);

        leftLine = findViewById(R.id.divider_left);
        icon = (ImageView) findViewById(R.id.divider_icon);
        rightLine = findViewById(R.id.divider_right);
        // The icon in the inflated layout must have a background drawable for this intrinsic width
        // to be read.
        this.iconWidth = icon.getBackground().getIntrinsicWidth();
    }
}
