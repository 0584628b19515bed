/*
 * A base fragment that records the class name of each resumed page in the Bugly log and reads host
 * preferences and the environment from the UserDataManager singleton.
 */
package com.vallenix.android.uni.fragment.base;

import com.vallenix.android.common.fragment.FbFragment;
import com.tencent.bugly.crashreport.BuglyLog;

import unnamed.UserDataManager;
import unnamed.HostPreferences;

public class BaseFragment extends FbFragment {
    @Override
    public void onResume() {
        super.onResume();
        // Logged under the "page" tag with the concrete subclass name, so the log shows which
        // screen was resumed.
        BuglyLog.d("page",getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Both getters read the UserDataManager singleton.
     */
    protected HostPreferences getHostPrefs() {
        return UserDataManager.getTypedInstance().getHostPrefs();
    }

    protected UserDataManager getAppEnvironment() {
        return UserDataManager.getTypedInstance();
    }
}
