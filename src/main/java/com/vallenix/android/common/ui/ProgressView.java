/*
 * Builds a progress box from its own layout, with a background shape, a minimum size and a message
 * line whose text color follows the theme. setTitle shows or hides the message depending on the
 * text passed in.
 */
package com.vallenix.android.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.vallenix.android.common.ui.container.FbRelativeLayout;

import unnamed.R;
import unnamed.UiUtils;
import unnamed.StringUtils2;

public class ProgressView extends FbRelativeLayout {
    /**
     * Converted from dp once, when the class is initialized, and then shared by every instance.
     */
    private static final int minWidth = UiUtils.dpToPx(120);
    private static final int minHeight = UiUtils.dpToPx(80);

    private TextView messageView;

    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);

        inflater.inflate(R.layout.view_progress, this);
        messageView = (TextView) findViewById(R.id.tv_dialog_msg);
        setBackgroundResource(R.drawable.shape_progress_view_bg);
        // The minimum size keeps the box from shrinking to fit a short or hidden message.
        setMinimumWidth(minWidth);
        setMinimumHeight(minHeight);
    }

    public void setTitle(String title) {
        // A null or empty title hides the message view, so the rest of the layout shows alone.
        if (StringUtils2.isEmpty(title)) {
            messageView.setVisibility(GONE);
        } else {
            messageView.setVisibility(VISIBLE);
            messageView.setText(title);
        }
    }

    /**
     * Sets the text only. The visibility stays as the last setTitle(String) call left it.
     */
    public void setTitle(int stringId) {
        messageView.setText(stringId);
    }

    /**
     * Calls super first, then gives the message view the text_progress color through the theme
     * plugin.
     */
    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyTextColor(messageView, R.color.text_progress);
    }
}
