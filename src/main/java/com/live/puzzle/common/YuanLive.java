/*
 * Acts as the module's single entry point: after init stores a host LiveDelegate and sets up
 * toasts, the EasyHttp client and persisted storage, every LiveDelegate call made on it is
 * forwarded to that host. getConfig drives a two-step network flow. It first fetches the app
 * config from the delegate's root URL and copies shuffled hosts, socket URLs and other settings
 * into BaseManager. Then requestLogin posts to the chosen API host, records the user and opens
 * MainActivity. The HTTP cookie store also forwards to the delegate, so init must run before any
 * request.
 */
package com.live.puzzle.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.common.activity.FbActivity;
import com.live.puzzle.http.BaseManager;
import com.live.puzzle.http.UserManager;
import com.live.puzzle.model.ConfigData;
import com.live.puzzle.model.LoginData;
import com.live.puzzle.toast.ToastManager;
import com.live.puzzle.ui.MainActivity;
import com.live.puzzle.utils.ShareUtil;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.converter.SerializableDiskConverter;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.CallBackProxy;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.cookie.CookieManger;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.ApiResult;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.model.HttpParams;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import unnamed.UserManager2;
import unnamed.LoginGuard;
import unnamed.PersistConfig;
import unnamed.PersistStore;

public class YuanLive implements LiveDelegate {
    /**
     * Created lazily by getInstance, which checks for null again inside the class lock so two
     * racing callers still end up with one instance.
     */
    private static YuanLive instance;

    /**
     * Host implementation that every LiveDelegate method forwards to; it is null until init runs,
     * so each forwarder except statistics throws NullPointerException if called earlier.
     */
    private LiveDelegate delegate;

    /**
     * Private so getInstance is the only way to obtain the instance.
     */
    private YuanLive() {}

    public static YuanLive getInstance() {
        if (instance == null) {
            synchronized (YuanLive.class) {
                if (instance == null)
                    instance = new YuanLive();
            }
        }
        return instance;
    }

    /**
     * Must run once before other calls; the delegate is stored first because the cookie store
     * installed by initHttp forwards to it.
     */
    public void init(Application application, LiveDelegate liveDelegate) {
        this.delegate = liveDelegate;

        initAppConfigLive(application);
        initHttp(application);
        initPersist(application);
    }

    @Override
    public List<Cookie> getCookie(URI uri) {
        return delegate.getCookie(uri);
    }

    @Override
    public void addCookie(URI uri, Cookie cookie) {
        delegate.addCookie(uri, cookie);
    }

    @Override
    public void initWindow(Window window) {
        delegate.initWindow(window);
    }

    @Override
    public void setStatusBarReplacer(Activity activity, View statusBarReplacer, boolean blackFont) {
        delegate.setStatusBarReplacer(activity, statusBarReplacer, blackFont);
    }

    @Override
    public void shareImage(FragmentActivity activity, Bitmap bmp, ShareUtil.SHARE_MEDIA shareMedia) {
        delegate.shareImage(activity, bmp, shareMedia);
    }

    @Override
    public String getAvatarUrl(String url) {
        return delegate.getAvatarUrl(url);
    }

    @Override
    public String getSolarRootUrl() {
        return delegate.getSolarRootUrl();
    }

    @Override
    public void toWebActivity(Activity activity, String url) {
        delegate.toWebActivity(activity, url);
    }

    @Override
    public void handleProgressDialog(Activity activity, boolean show) {
        delegate.handleProgressDialog(activity, show);
    }

    /**
     * Unlike the other forwarders, this one does nothing when init has not yet supplied a
     * delegate.
     */
    @Override
    public void statistics(String arg) {
        if (delegate != null) {
            delegate.statistics(arg);
        }
    }

    /**
     * Tourist users get only a feature dialog, and only when the context is an FbActivity. Other
     * users fetch the app config, apply it to BaseManager and then chain into requestLogin, with a
     * progress dialog shown only when the context is an Activity.
     */
    public void getConfig(WeakReference<Context> activityRef) {
        if (UserManager2.getInstance().isTourist()) {
            if (activityRef.get() instanceof FbActivity) {
                LoginGuard.showTouristFeatureDialog((FbActivity) activityRef.get());
            }
        } else {
            // Captured once so the callbacks know whether a dialog was shown; the weak reference
            // is re-read in each callback because the activity may be gone by then.
            final boolean isActivity = activityRef.get() instanceof Activity;
            if (isActivity) {
                handleProgressDialog((Activity) activityRef.get(), true);
            }
            EasyHttp.get("/android/config/app")
                    .baseUrl(delegate.getSolarRootUrl())
                    .headers("X-Live-Session-Token", BaseManager.getApiToken())
                    .execute(new CallBackProxy<ApiResult<ConfigData>, ConfigData>(new SimpleCallBack<ConfigData>() {
                        @Override
                        public void onError(ApiException e) {
                            // The dialog is closed and the toast shown only while the activity
                            // still exists; otherwise the error is dropped without any message.
                            if (isActivity && (Activity) activityRef.get() != null) {
                                handleProgressDialog((Activity) activityRef.get(), false);
                                ToastUtils.showShort(e.getMessage());
                            }
                        }

                        @Override
                        public void onSuccess(ConfigData configData) {
                            if (isActivity && activityRef.get() != null) {
                                handleProgressDialog((Activity) activityRef.get(), false);
                            }

                            // A null body ends the flow here: nothing is applied and login is not
                            // requested.
                            if (configData != null) {
                                // Each list is shuffled in place so taking element 0 below picks a
                                // random entry; for API hosts [a, b, c], each host becomes the API
                                // host with equal chance.
                                if (configData.getAnswerHosts() != null)
                                    Collections.shuffle(configData.getAnswerHosts());

                                if (configData.getMessageSocketUrls() != null)
                                    Collections.shuffle(configData.getMessageSocketUrls());

                                if (configData.getBarrageSocketUrls() != null)
                                    Collections.shuffle(configData.getBarrageSocketUrls());

                                if (configData.getApiHosts() != null)
                                    Collections.shuffle(configData.getApiHosts());

                                // A null or empty list leaves the existing BaseManager value
                                // untouched.
                                if (configData.getMessageSocketUrls() != null && configData.getMessageSocketUrls().size() > 0)
                                    BaseManager.setMessageSocketUrl(configData.getMessageSocketUrls().get(0));

                                if (configData.getBarrageSocketUrls() != null && configData.getBarrageSocketUrls().size() > 0)
                                    BaseManager.setBarrageSocketUrl(configData.getBarrageSocketUrls().get(0));

                                if (configData.getApiHosts() != null && configData.getApiHosts().size() > 0)
                                    BaseManager.setApiHost(configData.getApiHosts().get(0));

                                // A null or empty QR code URL keeps the previous value.
                                if (!TextUtils.isEmpty(configData.getQrcodeUrl()))
                                    BaseManager.setQrcodeUrl(configData.getQrcodeUrl());

                                // Zero counts as unset, so a server delay of 0 is never applied.
                                if (configData.getLiveDelay() != 0)
                                    BaseManager.setLiveDelay(configData.getLiveDelay());

                                // Unlike the other fields, the help URL is always written, with a
                                // fixed fallback when the server sends none.
                                String helpUrl = configData.getHelpUrl();
                                if (helpUrl == null || helpUrl.length() == 0)
                                    helpUrl = "https://m.helpcenter.example/live";

                                BaseManager.setHelpUrl(helpUrl);

                                // Login runs only after the config is applied, because
                                // requestLogin reads the API host chosen above.
                                requestLogin(activityRef);
                            }
                        }
                    }) {
                    });
        }
    }

    /**
     * Posts to the login endpoint on the API host set by getConfig. On success it records the user
     * with UserManager and opens MainActivity if the context still exists; errors only show a
     * toast.
     */
    private void requestLogin(final WeakReference<Context> activityRef) {
        EasyHttp.post("/android/user/login")
            .baseUrl(BaseManager.getApiHost())
            .headers("X-Live-Session-Token", BaseManager.getApiToken())
            .execute(new CallBackProxy<ApiResult<LoginData>, LoginData>(new SimpleCallBack<LoginData>() {
                @Override
                public void onError(ApiException e) {
                    ToastUtils.showShort(e.getMessage());
                }

                @Override
                public void onSuccess(LoginData response) {
                    if (response != null) {
                        UserManager.getIns().login(response.getUser());

                        if (activityRef.get() != null) {
                            Intent intent = new Intent(activityRef.get(), MainActivity.class);
                            // NEW_TASK lets the start succeed even when the referenced context is
                            // not an Activity, such as an application context.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activityRef.get().startActivity(intent);
                        }
                    }
                }
            }) {
            });
    }

    private void initPersist(final Application application) {
        PersistStore.of(application)
                .register(new PersistConfig())
                .init();
    }

    private void initAppConfigLive(final Application application) {
        ToastManager.initConfig();
    }

    /**
     * Configures the shared EasyHttp client with a 60 s read timeout, 6 s write and connect
     * timeouts, caching off, empty common headers and params, and a cookie store that hands all
     * cookie handling to the delegate.
     */
    private void initHttp(final Application application) {
        EasyHttp.init(application);
        HttpHeaders headers = new HttpHeaders();
        HttpParams params = new HttpParams();

        EasyHttp.getInstance()
                .debug("EasyHttp", true)
                .setReadTimeOut(60*1000)
                .setWriteTimeOut(6*1000)
                .setConnectTimeout(6*1000)
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(-1)
                .setCacheDiskConverter(new SerializableDiskConverter())
                .setCacheMaxSize(100*1024*1024)
                .setCacheVersion(1)
                .addCommonHeaders(headers)
                .addCommonParams(params)
                .setCookieStore(new CookieManger(application) {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        // Null or empty cookie lists are ignored; each cookie goes to the delegate
                        // keyed by the response URL as a URI.
                        if (cookies != null && cookies.size() > 0) {
                            for (Cookie cookie : cookies) {
                                delegate.addCookie(url.uri(), cookie);
                            }
                        }
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        // Cookies come only from the delegate; neither override calls the
                        // CookieManger superclass, so its own storage is never consulted.
                        return delegate.getCookie(url.uri());
                    }
                });
    }
}
