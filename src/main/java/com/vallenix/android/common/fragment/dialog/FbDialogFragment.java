/*
 * Base DialogFragment that runs a DialogContext delegate through the fragment lifecycle. Saved
 * state is restored through the hosting FbActivity, and "update.theme" broadcasts re-apply the
 * theme. onCreate restores state, creates the delegate through the overridable onCreateDelegate,
 * and sets cancelability from cancelable(). onCreateDialog asks the subclass for the Dialog and
 * clears its window background. It then injects ViewId fields, applies the theme if enabled, and
 * calls afterViewsInflate. Cancelling the dialog is routed to onCancel, which broadcasts a
 * DialogCanceledIntent carrying the component hash and the class. Menu selections are offered to
 * the delegate first.
 */
package com.vallenix.android.common.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.MenuItem;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.theme.ThemePlugin;

import unnamed.BroadcastConfigProvider;
import unnamed.BroadcastRegistry;
import unnamed.ColorResolver;
import unnamed.DialogCanceledIntent;
import unnamed.DialogContext;
import unnamed.RuntimeProvider;
import unnamed.ThemeAware;

public abstract class FbDialogFragment extends DialogFragment implements BroadcastRegistry.OnBroadcastListener, BroadcastConfigProvider, ThemeAware {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restore happens before the delegate exists and requires the host to be an FbActivity.
        if(savedInstanceState != null) {
            getFbActivity().onRestoreFragmentState(this, savedInstanceState);
        }
        // Every lifecycle forwarder and onCancel use mContextDelegate, so nothing may call them
        // before this assignment.
        mContextDelegate = onCreateDelegate();
        mContextDelegate.onCreate(savedInstanceState);
        // Subclasses turn cancelling off by overriding cancelable(). isCancelable() then returns
        // that value.
        setCancelable(cancelable());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = innerCreateDialog(savedInstanceState);
        // A ColorDrawable with color 0 is fully transparent, so only the dialog layout's own
        // background is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Injection needs the dialog's content, so it must follow innerCreateDialog.
        Injector.inject(this, dialog);
        tryToApplyTheme(true);
        afterViewsInflate(dialog);
        return dialog;
    }

    protected abstract Dialog innerCreateDialog(Bundle savedInstanceState);

    protected boolean cancelable() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        mContextDelegate.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mContextDelegate.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        mContextDelegate.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs after super.onActivityCreated and replaces the cancel listener DialogFragment
        // installs there, so a cancel reaches onCancel().
        getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                FbDialogFragment.this.onCancel();
            }
        });
    }

    protected void onCancel() {
        // The broadcast carries the hash from the arguments and the concrete class, so listeners
        // can tell which dialog was cancelled.
        mContextDelegate.sendBroadcastSync(new DialogCanceledIntent(getComponentHash(), getClass()));
    }

    /**
     * before onStop
     */
    @Override
    public void onPause() {
        super.onPause();
        mContextDelegate.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContextDelegate.onDestroy();
    }

    public FbActivity getFbActivity() {
        return (FbActivity) getActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The delegate handles the item first. The superclass sees it only when the delegate
        // returns false.
        if(!mContextDelegate.onMenuItemSelected(item)) {
            return super.onOptionsItemSelected(item);
        }
        else {
            return true;
        }
    }

    public int getComponentHash() {
        // This requires arguments to be set. A missing "component_hash" key yields 0, the
        // Bundle.getInt default.
        return getArguments().getInt("component_hash");
    }

    protected RuntimeProvider getDataSource() {
        return RuntimeProvider.getInstance();
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        return new BroadcastRegistry().addReceiver("update.theme", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        if(intent.getAction().equals("update.theme")) {
            tryToApplyTheme(false);
        }
    }

    private void tryToApplyTheme(boolean isFirstCreate) {
        if(isThemeEnable()) {
            applyFragmentTheme(isFirstCreate);
        }
    }

    private void applyFragmentTheme(boolean isFirstCreate) {
        // During onCreateDialog, getDialog() is still null because DialogFragment stores the
        // dialog only after that call returns. The dialog window is therefore re-themed only on
        // later updates.
        if(!isFirstCreate) {
            ColorResolver.applyDialogTheme(getFbActivity(), getDialog());
        }
        applyTheme();
    }

    @Override
    public boolean isThemeEnable() {
        return ColorResolver.isThemeEnabled(getFbActivity());
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public void applyTheme() {
    }

    protected void afterViewsInflate(Dialog dialog) {
    }

    protected DialogContext onCreateDelegate() {
        return new DialogContext(this);
    }

    /**
     * The delegate is assigned in onCreate and is also used by FbAlertDialogFragment to send
     * button broadcasts.
     */
    protected DialogContext mContextDelegate;
}
