/*
 * Hosts the home screen. On create it adds one TikuHomeFragment to the content area, logs an
 * event, stores the screen width, screen height and status bar height in app preferences, and
 * syncs push tags. Each resume restarts the session alarm if needed, may show the rate guide
 * dialog, checks for an app update and disconnects the PK web socket client. The GuideSequence
 * built with the activity is handed to fragments through getTikuContext.
 */
package com.vallenix.android.module.home.tiku;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.uni.fragment.dialog.RateGuideFragment;

import unnamed.AppPreferences;
import unnamed.AppSessionManager;
import unnamed.AppUpdateChecker;
import unnamed.EventLogger;
import unnamed.GuideSequence;
import unnamed.PkWebSocketClient;
import unnamed.PushTagSync;

public class TikuHomeActivity extends BaseActivity {

    private GuideSequence tikuContext;

    public TikuHomeActivity() {
        // Created once per activity instance and never reassigned, so getTikuContext always
        // returns this same object.
        this.tikuContext = new GuideSequence(this);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lookup by tag keeps a fragment restored after recreation from being added a second
        // time on top of it.
        if (getSupportFragmentManager().findFragmentByTag(TikuHomeFragment.class.getName()) == null) {
            // commitAllowingStateLoss lets the add go through even after state was saved, at the
            // cost of the transaction being lost if that state is restored.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new TikuHomeFragment(), TikuHomeFragment.class.getName())
                    .commitAllowingStateLoss();
        }
        EventLogger.logEventWithId(10010100L, new Object[0]);
        reportScreenSize();
    }

    @Override
    protected void setStatusBar() {
    }

    private void reportScreenSize() {
        AppPreferences.getInstance().setScreenWidth(ScreenUtils.getScreenWidth());
        AppPreferences.getInstance().setScreenHeight(ScreenUtils.getScreenHeight());
        AppPreferences.getInstance().setStatusBarHeight(BarUtils.getStatusBarHeight());
        PushTagSync.syncPushTags(getActivity());
    }

    @NonNull
    public GuideSequence getTikuContext() {
        return this.tikuContext;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((AppSessionManager) AppSessionManager.getInstance()).startAlarmIfNeeded(false);
        if (RateGuideFragment.shouldShowGuide()) {
            this.mContextDelegate.showDialog(RateGuideFragment.class);
        }
        AppUpdateChecker.getInstance().checkUpdate(this);
        PkWebSocketClient.getInstance().disconnect();
    }
}
