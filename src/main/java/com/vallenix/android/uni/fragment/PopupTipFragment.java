/*
 * Base for popup tips that close on a tap and report attach, detach and back presses to a
 * PopupTipListener. Subclasses provide the root view through getContentView. onActivityCreated
 * turns a tap on that view into an activity back press, and registers a back handler that returns
 * the listener's answer.
 */
package com.vallenix.android.uni.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.uni.fragment.base.BaseFragment;

public abstract class PopupTipFragment extends BaseFragment {
    
    public static abstract class PopupTipListener {
        
        public abstract void onAttach();
        public abstract void onDetach();
        public abstract boolean onBackPressed();
        
        /**
         * Call this before the fragment is attached, because onAttach, onDetach and back presses
         * use the listener without a null check.
         */
        public void bindTo(PopupTipFragment fragment) {
            fragment.setListener(this);
        }
    }
    
    private PopupTipListener listener;

    protected abstract View getContentView();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getContentView must return a view by this point, so subclasses set it in
        // createContentView.
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFbActivity().onBackPressed();
            }
        });
        lifecycleDelegate.addBackPressedCallback(new FbActivity.BackPressHandler() {

            @Override
            public boolean onBackPressed() {
                // The listener's return value decides whether the back press is consumed.
                return listener.onBackPressed();
            }
        });
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener.onAttach();
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        listener.onDetach();
    }

    public void setListener(PopupTipListener listener) {
        this.listener = listener;
    }
}
