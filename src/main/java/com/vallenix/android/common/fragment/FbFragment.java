/*
 * Base Fragment that builds its view inside a RelativeLayout root that it creates itself. In
 * onCreateView, the subclass content from createContentView is added to that root. Fields are then
 * injected by ViewId over the whole root and bound by ButterKnife on the content. Only after that
 * does onViewsInflated run, followed by theming. The lifecycle callbacks forward to a
 * FragmentContext delegate after calling super. Saved state is handed to the hosting FbActivity,
 * which must therefore be an FbActivity. An "update.theme" broadcast re-applies the theme when
 * theming is enabled. The loading and empty-view helpers all act on the shared root, so they work
 * only after onCreateView has run.
 */
package com.vallenix.android.common.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.vallenix.android.app.ui.dialog.DialogManager;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.theme.ThemePlugin;

import unnamed.BroadcastConfigProvider;
import unnamed.BroadcastRegistry;
import unnamed.ColorResolver;
import unnamed.FragmentContext;
import unnamed.ThemeAware;
import unnamed.UiUtils;

/**
 * Fragment基类
 */

/**
 * 逻辑所在Fragment
 * 可以在此实现逻辑
 */
public class FbFragment extends Fragment implements BroadcastRegistry.OnBroadcastListener, BroadcastConfigProvider, ThemeAware {

    /**
     * This manager is created in onCreate and tied to this fragment's Lifecycle, so it is null
     * before onCreate.
     */
    DialogManager dialogManager;

    /**
     * The delegate is created in onCreate and receives each lifecycle call right after the
     * framework's own handling.
     */
    protected FragmentContext lifecycleDelegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleDelegate = new FragmentContext(this);
        lifecycleDelegate.onCreate(savedInstanceState);
        dialogManager = new DialogManager(getLifecycle());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restore runs only when there is saved state. The cast in getFbActivity requires the host
        // activity to be an FbActivity.
        if(savedInstanceState != null) {
            getFbActivity().onRestoreFragmentState(this, savedInstanceState);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is created before the content so it can be passed as the container to
        // createContentView.
        rootLayout = new RelativeLayout(getFbActivity());
        View view = createContentView(inflater, rootLayout, savedInstanceState);
        // The content is stretched to fill the root. Subclasses must return a non-null view from
        // createContentView, because the default null cannot be added as a child.
        rootLayout.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // ViewId injection searches the whole root, while ButterKnife binds only inside the
        // content view. Both run before onViewsInflated, so the fields are set when that hook
        // runs.
        Injector.inject(this, rootLayout);
        ButterKnife.bind(this, view);
        onViewsInflated();
        applyThemeIfEnabled(true);

        return rootLayout;
    }

    public DialogManager getDialogManager() {
        return dialogManager;
    }

    /**
     * These helpers pass rootLayout to UiUtils, so calling them before onCreateView passes null.
     */
    protected void showLoading() {
        UiUtils.showProgress(rootLayout);
    }
    protected void hideLoading() {
        UiUtils.hideProgress(rootLayout);
    }

    protected boolean isLoading() {
        return UiUtils.isProgressShowing(rootLayout);
    }

    protected void showMessage(CharSequence message) {
        UiUtils.showEmptyView(rootLayout, message);
    }

    protected void showMessage(CharSequence message, boolean animation) {
        UiUtils.showEmptyView(rootLayout, message, animation);
    }

    protected void hideEmptyView() {
        UiUtils.removeEmptyView(rootLayout);
    }

    /**
     * init ui element here
     */
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * initialize ui element here
     */
    protected void onViewsInflated() {
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleDelegate.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        lifecycleDelegate.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleDelegate.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleDelegate.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleDelegate.onDestroy();
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Registers this fragment for "update.theme", which onBroadcast handles.
        return new BroadcastRegistry().addReceiver("update.theme", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        if(intent.getAction().equals("update.theme")) {
            applyThemeIfEnabled(false);
        }
    }

    public FbActivity getFbActivity() {
        return (FbActivity) getActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The host FbActivity decides what fragment state to store. The matching restore happens
        // in onActivityCreated.
        getFbActivity().onSaveFragmentState(this, outState);
    }

    private void applyThemeIfEnabled(boolean isFirstCreate) {
        if(isThemeEnable()) {
            applyTheme();
        }
    }

    @Override
    public void applyTheme() {
    }

    /**
     * The root layout is assigned only in onCreateView and is shared by the loading and empty-view
     * helpers.
     */
    private ViewGroup rootLayout;

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return ColorResolver.isThemeEnabled(getActivity());
    }
}
