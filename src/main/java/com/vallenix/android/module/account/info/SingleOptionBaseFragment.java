/*
 * Base class for the single-choice profile pages. It builds a bare RecyclerView with a multi-type
 * adapter as the content, and installs the click handler that makes the choice exclusive and
 * submits it. Subclasses register row types, fill items and assign clickListener to each item.
 * getSpanCount supplies the first argument of the submit request.
 */
package com.vallenix.android.module.account.info;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SizeUtils;
import com.vallenix.android.base.activity.BaseActivity;

import unnamed.UpdatePersonaFeatureApi;
import me.drakeet.multitype.MultiTypeAdapter;

public abstract class SingleOptionBaseFragment extends BaseFragment {
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(getContext());
        adapter = new MultiTypeAdapter();
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    protected void onViewsInflated() {
        super.onViewsInflated();
        // The cast assumes the parent gave the RecyclerView margin layout params, and the 20dp
        // side margins are set on those params.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        params.leftMargin = SizeUtils.dp2px(20);
        params.rightMargin = SizeUtils.dp2px(20);
        // Clears selected on every item in items, marks the tapped one, redraws and submits. items
        // must be set before any click arrives.
        clickListener = item -> {
            for (InfoItem i : items) {
                i.selected = false;
            }
            item.selected = true;
            adapter.notifyDataSetChanged();
            submitSelection(item);
            return null;
        };
    }

    /**
     * A loading dialog stays up for the request and onFinish dismisses it. Only onSuccess calls
     * resultCallback to move the flow on.
     */
    protected void submitSelection(InfoItem item) {
        lifecycleDelegate.showDialog(BaseActivity.LoadingDataDialog.class);
        new UpdatePersonaFeatureApi(getSpanCount(), item.id) {
            @Override
            protected void onSuccess(Void aVoid) {
                super.onSuccess(aVoid);
                if (resultCallback != null) {
                    resultCallback.call(null);
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                lifecycleDelegate.dismissDialog(BaseActivity.LoadingDataDialog.class);
            }
        }.call(getFbActivity());

    }

    protected abstract int getSpanCount();
}
