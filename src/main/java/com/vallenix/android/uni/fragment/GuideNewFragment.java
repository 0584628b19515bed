/*
 * Shows an overlay guide whose inner layout is chosen by a layout id in the arguments, and closes
 * it on a tap anywhere or on a back press. onCreate reads the id. onViewsInflated inflates that
 * layout into the container and registers the back handler. dismissGuide removes that handler
 * before removing the fragment and resetting the status bar color.
 */
package com.vallenix.android.uni.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.uni.fragment.base.BaseFragment;
import com.live.puzzle.R;

import unnamed.StatusBarUtils;

public class GuideNewFragment extends BaseFragment {

    @ViewId(R.id.guide_view)
    private ViewGroup container;

    private FbActivity.BackPressHandler backListener;
    private int contentLayoutId;
    private static String contentLayoutKey = "content.layout.id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        // Without arguments the id stays 0, and only the empty container is shown.
        if (args != null) {
            contentLayoutId = args.getInt(contentLayoutKey);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        return inflater.inflate(2130969055, null);
    }

    @Override
    protected void onViewsInflated() {
        super.onViewsInflated();

        if (contentLayoutId != 0) {
            // Passing the container as root attaches the inflated views to it.
            LayoutInflater.from(getContext()).inflate(contentLayoutId, container);
        }

        container.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismissGuide();
            }
        });

        backListener = new FbActivity.BackPressHandler() {
            @Override public boolean onBackPressed() {
                dismissGuide();
                // Returning true consumes the back press so the activity does not handle it too.
                return true;
            }
        };

        lifecycleDelegate.addBackPressedCallback(backListener);
    }

    private void dismissGuide(){
        // Removed first so the handler does not outlive the fragment.
        lifecycleDelegate.removeBackPressedCallback(backListener);
        lifecycleDelegate.dismissFragment(GuideNewFragment.class);
        StatusBarUtils.resetStatusBarColor(getActivity());
    }
}
