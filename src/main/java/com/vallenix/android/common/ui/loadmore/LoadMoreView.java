/*
 * A footer row that shows either a progress bar with a loading message or an idle load-more
 * message. The progress bar's visibility is the only record of this state, and isLoading reads it
 * back.
 */
package com.vallenix.android.common.ui.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallenix.android.common.ui.container.FbLinearLayout;

import unnamed.R;

public class LoadMoreView extends FbLinearLayout {

    private TextView messageView;

    private ProgressBar progressBar;

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreView(Context context) {
        super(context);
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoading(boolean isLoading) {
        if (isLoading) {
            progressBar.setVisibility(VISIBLE);
            messageView.setText(R.string.loading);
        } else {
            progressBar.setVisibility(GONE);
            messageView.setText(R.string.load_more);
        }
    }

    public boolean isLoading() {
        return progressBar.getVisibility() == VISIBLE;
    }

    /**
     * This must run before setLoading or isLoading. Only inflate calls it, so a LoadMoreView built
     * through a constructor alone has null child fields.
     */
    private void bindViews() {
        progressBar = (ProgressBar) findViewById(R.id.loadmore_progress);
        messageView = (TextView) findViewById(R.id.loadmore_message);
    }

    public static LoadMoreView inflate(LayoutInflater inflater) {
        // The cast needs the layout's root to be a LoadMoreView. With a null parent, the returned
        // view is that root itself.
        LoadMoreView view = (LoadMoreView) inflater.inflate(R.layout.view_load_more_footer, null);
        view.bindViews();
        return view;
    }
}
