/*
 * Builds a progress view from its own layout with no background of its own, so whatever is behind
 * it shows through. setTitle sets the message text directly.
 */
package com.vallenix.android.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.vallenix.android.common.ui.container.FbRelativeLayout;

import unnamed.R;

public class TransparentProgressView extends FbRelativeLayout {
    private TextView messageView;

    public TransparentProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TransparentProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransparentProgressView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.view_transparent_progress, this);
        messageView = (TextView) findViewById(R.id.tv_dialog_msg);
        // Resource id 0 removes the background, so the area behind the view shows through.
        setBackgroundResource(0);
    }

    /**
     * Unlike ProgressView, an empty title does not hide the message view. It only sets the text.
     */
    public void setTitle(String title) {
        messageView.setText(title);
    }

    public void setTitle(int stringId) {
        messageView.setText(stringId);
    }
}
