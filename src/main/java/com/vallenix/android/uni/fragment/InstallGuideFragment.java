/*
 * Shows one install-guide page built from image, title and description resource ids in the
 * arguments, and offers a next button only when a listener is present. These keys match those
 * written by GuideFragment.createArguments. setListener must be called before the views are
 * inflated, because the listener is checked only once, in onViewsInflated.
 */
package com.vallenix.android.uni.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.uni.fragment.base.BaseFragment;
import com.live.puzzle.R;

public class InstallGuideFragment extends BaseFragment {
    
    @ViewId(R.id.image)
    private ImageView imageView;
    @ViewId(R.id.top_title)
    private TextView titleView;
    @ViewId(R.id.text_desc)
    private TextView descView;
    @ViewId(R.id.next)
    private View nextView;

    private OnInstallGuideNextListener listener;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(2130969038, container, false);
    }

    @Override
    protected void onViewsInflated() {
        super.onViewsInflated();
        
        int imageResId = getArguments().getInt("image");
        int titleResId = getArguments().getInt("title");
        int descResId = getArguments().getInt("desc");

        imageView.setImageResource(imageResId);
        titleView.setText(titleResId);
        descView.setText(descResId);
        
        // With no listener at this point the next button is hidden, and a later setListener does
        // not bring it back.
        if (listener != null) {
            nextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onNextClick();
                }
            });
        } else {
            nextView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public InstallGuideFragment setListener(OnInstallGuideNextListener listener) {
        this.listener = listener;
        return this;
    }
    
    public static interface OnInstallGuideNextListener {

        public void onNextClick();
    }
}
