/*
 * Base class for overlay fragments that show one loaded value over a black mask. createContentView
 * drives the sequence: it inflates the mask layout and the subclass content, calls parseArguments,
 * takes getInitialData as the starting value and starts a loader. The loader's background step
 * runs createLoader, saveData and arrangeData. The result lands in the shared data field, which
 * onPostLoad passes to showData. Tapping the mask or pressing back leads to dismissal.
 */
package com.vallenix.android.uni.fragment.loaddata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.fragment.dialog.FbDialogFragment;
import com.vallenix.android.common.ubb.UbbSelectorPair;
import com.vallenix.android.uni.fragment.base.BaseFragment;
import com.live.puzzle.R;

import unnamed.ComponentContext;
import unnamed.CurrentViewHolder;
import unnamed.DataLoaderCallback;
import unnamed.AppLogger;
import unnamed.StatusBarUtils;
import unnamed.SyncCancelable;
import unnamed.UiUtils;

public abstract class LoadDataFragment<T> extends BaseFragment {
    /**
     * Shared by the initial-data step, the loader callback and subclasses that fill it early
     * during parseArguments.
     */
    protected T data;
    /**
     * Result codes for parseArguments; createContentView checks only for -1.
     */
    protected final int successCode = 0;
    protected final int errorCode = -1;
    protected final int unsetCode = -2;
    protected View rootView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clears any leftover UBB text selection and held UBB view before this overlay appears.
        UbbSelectorPair.getInstance(getActivity()).resetSelection();
        CurrentViewHolder.getInstance().releaseUbb();
        // A back press always dismisses this fragment and reports the event as handled.
        lifecycleDelegate.addBackPressedCallback(new FbActivity.BackPressHandler() {
            @Override
            public boolean onBackPressed() {
                exitFragment();
                return true;
            }
        });
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_content_with_black_mask, null);
        ViewGroup contentParent = (ViewGroup) rootView.findViewById(R.id.content_view);

        inflateContent(inflater, contentParent);

        // Called after the content is inflated, so subclasses can reach their views. It also runs
        // before getInitialData, so it can set fields that method needs.
        int status = parseArguments();
        // On failure the root is returned with no loader and no mask click handler; the subclass
        // has already finished the activity.
        if (status == -1) {
            return rootView;
        }

        this.data = getInitialData();

        lifecycleDelegate.getLoaderManager().initLoader(getLoaderId(), null,
                new DataLoaderCallback<T>() {
                    @Override
                    protected ComponentContext getContext() {
                        return lifecycleDelegate;
                    }

                    @Override
                    protected Class<? extends FbDialogFragment> getDialogClass() {
                        return null;
                    }

                    @Override
                    protected T loadData() throws Exception {
                        // Runs the subclass request synchronously; a null result skips saving and
                        // arranging.
                        T loaded = createLoader().syncCall(getFbActivity());
                        if (loaded != null) {
                            try {
                                // Saving comes before arranging, so the stored copy is the
                                // unarranged result. A failure in either step is only logged, and
                                // the loaded value is still returned.
                                saveData(loaded);
                                arrangeData(loaded);
                            } catch (Exception e) {
                                AppLogger.error(LoadDataFragment.this, e);
                            }
                        }
                        return loaded;
                    }

                    @Override
                    protected void onDataLoaded(T data) {
                        LoadDataFragment.this.data = data;
                    }

                    @Override
                    protected T getCachedData() {
                        // Exposes the field, which holds getInitialData's value until a load
                        // completes.
                        return data;
                    }

                    @Override
                    protected void onReloadStart() {
                        super.onReloadStart();
                        UiUtils.showView(rootView.findViewById(R.id.progress_bar));
                        UiUtils.hideView(rootView.findViewById(R.id.content_view));
                    }

                    @Override
                    protected void onLoading(boolean show) {
                        super.onLoading(show);
                        // A true flag swaps the spinner for the content; a false flag dismisses
                        // the overlay through dismissOnBack.
                        if (show) {
                            UiUtils.hideView(rootView.findViewById(R.id.progress_bar));
                            UiUtils.showView(rootView.findViewById(R.id.content_view));
                        } else {
                            dismissOnBack();
                        }
                    }

                    @Override
                    protected void onPostLoad() {
                        showData(data);
                    }
                });

        // Taps on the mask dismiss the overlay, which is why subclasses consume taps on their own
        // panel.
        rootView.findViewById(R.id.container_root).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissOnBack();
                    }
                });

        return rootView;
    }

    private void dismissOnBack() {
        try {
            // The back press is skipped once the context delegate reports the activity destroyed,
            // and any exception is logged instead of thrown.
            if (!getFbActivity().getContextDelegate().isDestroyed()) {
                getFbActivity().onBackPressed();
            }
        } catch (Exception e) {
            AppLogger.error(this, "dismiss failed", e);
        }
    }

    private void exitFragment() {
        // Dismisses by this fragment's runtime class, so the concrete subclass is the one removed.
        getFbActivity().getContextDelegate().dismissFragment(getClass());
        StatusBarUtils.resetStatusBarColor(getActivity());
    }

    /**
     * Optional hook, run after saveData during the background load, to reorder or merge the loaded
     * value in place.
     */
    protected void arrangeData(T data) {
    }

    protected abstract void inflateContent(LayoutInflater inflater, ViewGroup parent);

    protected abstract void showData(T data);

    protected abstract void saveData(T data);

    protected abstract int parseArguments();

    protected abstract int getLoaderId();

    protected abstract SyncCancelable<T> createLoader();

    protected abstract T getInitialData();
}
