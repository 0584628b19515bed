/*
 * Base activity that sets the status bar color on creation and on theme passes, and logs each
 * resume and pause. On finish it plays exit animations chosen by intent extras. It has helpers to
 * show or dismiss a tip dialog and to reject an illegal call. Nested dialog fragments cover the
 * tip message and two loading dialogs, one of which closes the activity when cancelled.
 */
package com.vallenix.android.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.tencent.bugly.crashreport.BuglyLog;

import unnamed.AnimationHelper;
import unnamed.R;
import unnamed.BaseActivityPresenter;
import unnamed.ColorResolver;
import unnamed.AppLogger;
import unnamed.WindowUiUtils;

public abstract class BaseActivity extends FbActivity {

    private static final String LOG_TAG = BaseActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses change the color by overriding getStatusBarColorId, which this call reads.
        setStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.debug(LOG_TAG, getClass().getName() + " resume");
        // The simple class name goes into the Bugly crash log, so reports show the last resumed
        // page.
        BuglyLog.d("page", getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLogger.debug(LOG_TAG, getClass().getName() + " pause");
    }

    @Override
    public void finish() {
        super.finish();
        // The extras come from the launching intent. If both are true, both exit animations are
        // requested, with the upward one last.
        if (getIntent().getBooleanExtra("anim_left_right", false)) {
            AnimationHelper.animateExit(this);
        }
        if (getIntent().getBooleanExtra("anim_up_down", false)) {
            AnimationHelper.animateExitToTop(this);
        }
    }

    @Override
    protected BaseActivityPresenter onCreateActivityDelegate() {
        return new BaseActivityPresenter<>(this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        super.onBroadcast(intent);
    }

    @Override
    public boolean isThemeEnable() {
        return false;
    }

    protected BaseActivity getActivity() {
        return this;
    }

    protected void setStatusBar() {
        setStatusBar(getStatusBarColorId());
    }

    protected void setStatusBar(@ColorRes int colorResId) {
        // A light status bar, meaning dark icons, is enabled only when the resolved color equals
        // the raw fb_bg_default color; any other color disables it. With the default
        // getStatusBarColorId, both sides start from fb_bg_default, so they match whenever the
        // resolver returns that same color.
        int color = getResources().getColor(R.color.fb_bg_default);
        int resolvedColor = ColorResolver.resolveColor(this, colorResId);

        WindowUiUtils.setStatusBarColor(getWindow(), resolvedColor);
        if (resolvedColor == color) {
            WindowUiUtils.enableLightStatusBar(getWindow());
        } else {
            WindowUiUtils.disableLightStatusBar(getWindow());
        }
    }

    protected @ColorRes int getStatusBarColorId() {
        return R.color.fb_bg_default;
    }

    @Override
    public void applyActivityTheme(boolean onResume) {
        super.applyActivityTheme(onResume);
        // isThemeEnable is false here, so this branch runs only in subclasses that return true.
        // Even then it runs only for theme passes not triggered by onResume.
        if (isThemeEnable()) {
            if (!onResume) {
                setStatusBar();
            }
        }
    }

    private static void setRootView(Activity activity, boolean fitWindow) {
        ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View childView = parent.getChildAt(i);
            if (childView instanceof ViewGroup) {
                childView.setFitsSystemWindows(fitWindow);
                ((ViewGroup) childView).setClipToPadding(fitWindow);
            }
        }
    }

    protected void showTipDialog(String message) {
        Bundle bundle = new Bundle();
        // This key must match the one TipDialog reads in onCreate.
        bundle.putString("tip.message", message);
        mContextDelegate.showDialog(TipDialog.class, bundle);
    }

    protected void dissmisDialog() {
        mContextDelegate.dismissDialogLater(TipDialog.class);
    }

    protected void illegalCall() {
        Toast.makeText(this, R.string.illegal_call, Toast.LENGTH_SHORT).show();
        finish();
    }

    public static class TipDialog extends FbAlertDialogFragment {
        private String message;

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return defaultNegativeLabel();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle args = getArguments();
            if (args != null) {
                // Missing arguments leave message null, so getTitle then returns null.
                message = args.getString("tip.message");
            }
        }

        @Override
        protected String getTitle() {
            return message;
        }

        protected String defaultNegativeLabel() {
            return "";
        }
    }

    public static class ModelLoadingDialog extends ProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return getString(R.string.loading);
        }

        @Override
        protected void onCancel() {
            super.onCancel();
            // Cancelling this loading dialog also finishes the hosting activity.
            getActivity().finish();
        }
    }

    public static class LoadingDataDialog extends ProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return getString(R.string.loading);
        }
    }

    protected String logTag() {
        // Unlike LOG_TAG, which is BaseActivity's full name, this returns the simple name of the
        // runtime subclass.
        return getClass().getSimpleName();
    }
}
