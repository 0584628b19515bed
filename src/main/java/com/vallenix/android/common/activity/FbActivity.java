/*
 * Base activity that builds each page in a fixed order and hands its lifecycle to a per-activity
 * context delegate. onCreate injects route values, creates the delegate and a DialogManager tied
 * to the lifecycle, and sets the window background and layout. It then binds views through
 * Injector and ButterKnife, starts the delegate and applies the theme. Lifecycle callbacks keep
 * the paused and stopped flags and record the resumed activity in AppRuntime; on destroy they
 * clear that record and cancel tracked calls. Back presses pass through registered handlers newest
 * first, and an "update.theme" broadcast reapplies the theme.
 */
package com.vallenix.android.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.vallenix.android.app.ui.dialog.DialogManager;
import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.theme.ThemePlugin;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityContext;
import unnamed.AppRuntime;
import unnamed.BroadcastConfigProvider;
import unnamed.BroadcastRegistry;
import unnamed.CallTracker;
import unnamed.ColorResolver;
import unnamed.PageHost;
import unnamed.Router;
import unnamed.ThemeAware;

/**
 * Activity基类
 * 布局由getLayoutId给出, 之后注入ViewId和ButterKnife的view, 生命周期转给mContextDelegate
 */
public abstract class FbActivity extends AppCompatActivity implements BroadcastRegistry.OnBroadcastListener,
        BroadcastConfigProvider, ThemeAware, PageHost {

    protected ActivityContext mContextDelegate;

    protected DialogManager dialogManager;

    private CallTracker requestManager = new CallTracker();

    private List<BackPressHandler> backPressHandlers = new ArrayList<>();

    private boolean paused;

    private boolean stopped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The route's path variables and query parameters (intent extras) go into the
        // @PathVariable/@RequestParam fields before the subclass reads them.
        Router.getInstance().inject(this);
        // The delegate is created before any lifecycle forwarding, since every later callback
        // calls into it. isPageDestroyed treats a null delegate as destroyed.
        mContextDelegate = onCreateActivityDelegate();
        dialogManager = new DialogManager(getLifecycle());
        if (getWindowBgResId() != 0) {
            getWindow().setBackgroundDrawableResource(getWindowBgResId());
        }
        // With a layout id of 0 nothing is inflated, so the @ViewId and ButterKnife binding are
        // skipped as well; a subclass then sets its own content.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            Injector.inject(this, this);
            ButterKnife.bind(this);
        }
        // Runs after the views are bound, so the delegate sees a complete page.
        mContextDelegate.onCreate(savedInstanceState);
        applyActivityTheme(false);
    }

    /**
     * 0表示不设置布局
     */
    protected int getLayoutId() {
        return 0;
    }

    /**
     * 0表示不设置窗口背景
     */
    protected int getWindowBgResId() {
        return 0;
    }

    protected ActivityContext onCreateActivityDelegate() {
        return new ActivityContext<>(this);
    }

    public ActivityContext getContextDelegate() {
        return mContextDelegate;
    }

    public DialogManager getDialogManager() {
        return dialogManager;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // These flags only mirror the last lifecycle callback. A paused activity can still be
        // started, so isPaused and isStopped answer different questions.
        stopped = false;
        mContextDelegate.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // The runtime's current activity is the one in front.
        AppRuntime.getInstance().setActivity(this);
        mContextDelegate.onResume();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mContextDelegate.onPostResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        mContextDelegate.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
        mContextDelegate.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only clears the record when it still points here. Another activity may already have
        // resumed and replaced it, and clearing then would drop that one.
        if (AppRuntime.getInstance().getActivity() == this) {
            AppRuntime.getInstance().setActivity(null);
        }
        mContextDelegate.onDestroy();
        // Cancels every call tracked through getRequestManager, so their results do not arrive at
        // a destroyed page.
        requestManager.cancelAll();
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isStopped() {
        return stopped;
    }

    /**
     * 后注册的先处理, 有一个处理了就不再往下传
     */
    @Override
    public void onBackPressed() {
        // Walks from the end so the handler registered last gets the first chance. The first one
        // that returns true stops the walk and also skips the default handling.
        for (int i = backPressHandlers.size() - 1; i >= 0; i--) {
            if (backPressHandlers.get(i).onBackPressed()) {
                return;
            }
        }
        // The default back handling runs only when the delegate reports false.
        if (!mContextDelegate.moveToBackIfNeeded()) {
            super.onBackPressed();
        }
    }

    public void registerOnBackPressedCallback(BackPressHandler handler) {
        backPressHandlers.add(handler);
    }

    public void unregisterOnBackPressedCallback(BackPressHandler handler) {
        backPressHandlers.remove(handler);
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Subscribes this activity to "update.theme" broadcasts; onBroadcast receives them and
        // reapplies the theme.
        return new BroadcastRegistry().addReceiver("update.theme", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        if ("update.theme".equals(intent.getAction())) {
            applyActivityTheme(false);
        }
    }

    public void onSaveFragmentState(Fragment fragment, Bundle outState) {
    }

    public void onRestoreFragmentState(Fragment fragment, Bundle savedInstanceState) {
    }

    /**
     * @param onResume 是否在onResume时调用
     */
    public void applyActivityTheme(boolean onResume) {
        // Nothing is applied while ColorResolver reports theming off for this activity. applyTheme
        // is empty here, so subclasses put their restyling there.
        if (isThemeEnable()) {
            applyTheme();
        }
    }

    @Override
    public boolean isThemeEnable() {
        return ColorResolver.isThemeEnabled(this);
    }

    @Override
    public void applyTheme() {
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public CallTracker getRequestManager() {
        return requestManager;
    }

    @Override
    public boolean isPageDestroyed() {
        // True before onCreate assigns the delegate and after the delegate reports itself
        // destroyed.
        return mContextDelegate == null || mContextDelegate.isDestroyed();
    }

    @Override
    public void showDialog(Class dialogClass) {
        mContextDelegate.showDialog(dialogClass);
    }

    @Override
    public void dismissDialog(Class dialogClass) {
        mContextDelegate.dismissDialog(dialogClass);
    }

    /**
     * 返回键处理, 返回true表示已处理
     */
    public interface BackPressHandler {
        /**
         * Return true to consume the press and stop later handlers and the default action.
         */
        boolean onBackPressed();
    }
}
