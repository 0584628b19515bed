/*
 * Builds a dialog whose fixed wrapper layout holds the subclass content, which comes from a layout
 * resource when getContentLayoutId is nonzero and from createContentView otherwise. A click that
 * reaches the outer root container dismisses the fragment. cancelable() sets the cancel flag on
 * both the dialog and the fragment.
 */
package com.vallenix.android.essay.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.common.fragment.dialog.FbDialogFragment;

import unnamed.R;

public abstract class InnerDialogFragment extends FbDialogFragment {

    protected LayoutInflater inflater;
    private ViewGroup rootContainer;
    private ViewGroup contentContainer;

    @Override
    public Dialog innerCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getFbActivity(), getDialogStyle());
        inflater = LayoutInflater.from(getFbActivity());
        View rootView = inflater.inflate(R.layout.dialog_inner, null);
        dialog.setContentView(rootView);
        // Both flags are set so the dialog and the fragment report the same cancel setting.
        dialog.setCancelable(cancelable());
        setCancelable(cancelable());

        rootContainer = (ViewGroup) rootView.findViewById(R.id.root_container);
        contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);

        // Zero means no layout resource, so the subclass must then return a view from
        // createContentView.
        if (getContentLayoutId() != 0) {
            contentContainer.addView(inflater.inflate(getContentLayoutId(), null));
        } else {
            contentContainer.addView(createContentView());
        }

        rootContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismissAllowingStateLoss avoids the exception that a plain dismiss throws once
                // the host has saved its state.
                dismissAllowingStateLoss();
            }
        });
        return dialog;
    }

    protected int getDialogStyle() {
        return R.style.Fb_Dialog;
    }

    @Override
    protected boolean cancelable() {
        return true;
    }

    protected abstract View createContentView();

    /**
     * 内容布局 id, 为 0 时使用 createContentView
     */
    protected abstract int getContentLayoutId();
}
