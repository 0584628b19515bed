/*
 * Base Fragment that sends onCreateView to the abstract createView, passing the fragment's current
 * Context instead of the saved-state bundle.
 */
package com.live.puzzle.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(getContext(),  inflater, container);
    }

    public abstract View createView(Context context, LayoutInflater inflater, ViewGroup group);
}
