// Stand-in for RxEasyHttp (com.zhouyou.http, not served): a small working replacement on OkHttp, Gson and RxJava 2,
// written from the callers; called members only.
package com.zhouyou.http;

import android.app.Application;

import com.zhouyou.http.cache.converter.SerializableDiskConverter;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.cookie.CookieManger;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import okhttp3.OkHttpClient;
import unnamed.NetworkManager;

/**
 * Global settings and the entry points for requests. Requests go through the app's own OkHttp
 * client (NetworkManager), so they follow its settings, the stand-in server setting included.
 * There is no response cache: the cache settings are accepted and have no effect.
 */
public final class EasyHttp {
    private static final EasyHttp instance = new EasyHttp();

    private long readTimeOut = 60 * 1000;
    private long writeTimeOut = 60 * 1000;
    private long connectTimeout = 60 * 1000;
    private CookieManger cookieStore;

    public static void init(Application application) {
    }

    public static EasyHttp getInstance() {
        return instance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static void cancelSubscription(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public EasyHttp debug(String tag, boolean debug) {
        return this;
    }

    public EasyHttp setReadTimeOut(long millis) {
        readTimeOut = millis;
        return this;
    }

    public EasyHttp setWriteTimeOut(long millis) {
        writeTimeOut = millis;
        return this;
    }

    public EasyHttp setConnectTimeout(long millis) {
        connectTimeout = millis;
        return this;
    }

    public EasyHttp setCacheMode(CacheMode mode) {
        return this;
    }

    public EasyHttp setCacheTime(long cacheTime) {
        return this;
    }

    public EasyHttp setCacheDiskConverter(SerializableDiskConverter converter) {
        return this;
    }

    public EasyHttp setCacheMaxSize(long maxSize) {
        return this;
    }

    public EasyHttp setCacheVersion(int version) {
        return this;
    }

    public EasyHttp addCommonHeaders(HttpHeaders headers) {
        return this;
    }

    public EasyHttp addCommonParams(HttpParams params) {
        return this;
    }

    public EasyHttp setCookieStore(CookieManger cookieStore) {
        this.cookieStore = cookieStore;
        return this;
    }

    /**
     * The client for one request; a connect timeout above 0 replaces the global one.
     */
    public OkHttpClient client(long requestConnectTimeout) {
        OkHttpClient.Builder builder = NetworkManager.getInstance().getHttpClient().newBuilder()
                .readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS)
                .connectTimeout(requestConnectTimeout > 0 ? requestConnectTimeout : connectTimeout, TimeUnit.MILLISECONDS);
        if (cookieStore != null) {
            builder.cookieJar(cookieStore);
        }
        return builder.build();
    }
}
