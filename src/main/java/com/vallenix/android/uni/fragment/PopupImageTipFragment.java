/*
 * Popup tip that shows a single image resource passed in as "imageId". createContentView inflates
 * the layout, sets the image and keeps the root view, so getContentView can hand it to
 * PopupTipFragment, which makes a tap on it close the popup.
 */
package com.vallenix.android.uni.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.live.puzzle.R;

public class PopupImageTipFragment extends PopupTipFragment {
    
    public static PopupImageTipFragment newInstance(int imageId) {
        PopupImageTipFragment fragment = new PopupImageTipFragment();
        Bundle args = new Bundle();
        args.putInt("imageId", imageId);
        fragment.setArguments(args);
        return fragment;
    }

    private ImageView imageView;
    
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Stored in a field because the parent reads it later, in onActivityCreated.
        rootView = inflater.inflate(2130969037, container, false);
        imageView = (ImageView) rootView.findViewById(R.id.image);
        int imageId = getArguments().getInt("imageId");
        imageView.setImageResource(imageId);
        return rootView;
    }

    private View rootView;
    
    @Override
    protected View getContentView() {
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Only defers to the parent, which installs the tap and back handlers.
        super.onActivityCreated(savedInstanceState);
    }
}
