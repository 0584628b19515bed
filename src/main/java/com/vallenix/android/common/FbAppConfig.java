/*
 * Holds app-wide settings behind one shared instance, which a subclass must store in the protected
 * static field; until then getInstance returns null. Subclasses supply the app name, home and
 * login activities, logging switch and server type. This class derives package, version and
 * channel data from the Application held by AppRuntime. isOnline and isDev are plain comparisons
 * against the subclass's server type.
 */
package com.vallenix.android.common;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.vallenix.android.common.activity.FbActivity;

import unnamed.AppRuntime;
import unnamed.ChannelUtils;
import unnamed.AppLogger;
import unnamed.StringUtils2;

public abstract class FbAppConfig {
    protected static FbAppConfig instance;

    protected FbAppConfig() {
    }

    public static FbAppConfig getInstance() {
        return instance;
    }

    public abstract String getAppName();

    public abstract Class<? extends FbActivity> getHomeActivityClass();

    public abstract boolean isLogEnabled();

    public enum ServerType {
        DEV,
        TEST,
        ONLINE
    }

    public abstract ServerType getServerType();

    public String getPackageName() {
        return getApplication().getPackageName();
    }

    public PackageManager getPackageManager() {
        return getApplication().getPackageManager();
    }

    private PackageInfo packageInfo;

    /**
     * Looks up package info once and caches it. If the lookup fails, the error is logged, null is
     * returned and the next call tries again.
     */
    public PackageInfo getPackageInfo() {
        if (packageInfo == null) {
            try {
                packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                AppLogger.error(this, e);
            }
        }
        return packageInfo;
    }

    public String getVersionName() {
        return getPackageInfo().versionName;
    }

    public String getChannel() {
        String channelName = ChannelUtils.getChannelName(AppRuntime.getInstance().getApplication());
        // An empty channel name falls back to the default "vallenix".
        if (StringUtils2.isEmpty(channelName)) {
            channelName = "vallenix";
        }
        return channelName;
    }

    public abstract Class<? extends FbActivity> getLoginActivityClass();

    private Application getApplication() {
        return AppRuntime.getInstance().getApplication();
    }

    public boolean isOnline() {
        return getServerType() == ServerType.ONLINE;
    }

    public boolean isDev() {
        return getServerType() == ServerType.DEV;
    }

    /**
     * Defaults that a subclass may override: debugging is off and the API prefix is empty.
     */
    public boolean isDebugEnabled() {
        return false;
    }

    public String getApiPrefix() {
        return "";
    }
}
