package com.vallenix.android.essay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.common.fragment.FbFragment;

/**
 * Base of the essay fragments: createView supplies the content view, onViewCreated runs once its
 * views are bound.
 */
public class BaseFragment extends FbFragment {

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onViewsInflated() {
        onViewCreated();
    }

    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected void onViewCreated() {
    }
}
