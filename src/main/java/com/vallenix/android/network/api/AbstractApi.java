/*
 * Wraps one HTTP endpoint as an OkHttp request whose body subclasses turn into a typed Result.
 * Callers use call for asynchronous delivery or syncCall to block; both may first answer from a
 * cache, then build the request through onCreateRequest and onPreProcess, run it on a client
 * shaped by getOkHttpClient, decode the body, and run onPostProcess and afterDecode before
 * reporting. Outcomes reach the ApiCallback through notify, which posts to the delegate when a
 * page is attached and runs inline otherwise. The call, responseContent, pageRef and isAborted
 * fields are shared between starting, cancelling, decoding and reporting, and each run overwrites
 * them.
 */
package com.vallenix.android.network.api;

import android.support.v4.app.DialogFragment;
import android.util.Log;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.ApiCallback;
import unnamed.ApiDataException;
import unnamed.ApiCallException;
import unnamed.ApiRequestException;
import unnamed.ApiSessionException;
import unnamed.CancelException;
import unnamed.CollectionUtil;
import unnamed.CookieHeaderBuilder;
import unnamed.FallbackDns;
import unnamed.ForeverCache;
import unnamed.HttpStatusException;
import unnamed.LogCollector;
import unnamed.NetworkManager;
import unnamed.PageHost;
import unnamed.ParamsProvider;
import unnamed.ResponseDecoder;
import unnamed.ServerException;
import unnamed.StringUtils2;
import unnamed.SyncCancelable;
import unnamed.QueryUrlBuilder;

/**
 * Form is handed with baseUrl to QueryUrlBuilder to build the request URL; Result is what a
 * successful decode yields and what syncCall returns.
 */
public abstract class AbstractApi<Form extends ParamsProvider, Result> implements SyncCancelable<Result> {
    private static final String TAG = "http";
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=UTF-8");
    public static final MediaType MEDIA_TYPE_OCTET_STREAM = MediaType.parse("application/octet-stream");
    public static final MediaType MEDIA_TYPE_TEXT_PLAIN = MediaType.parse("text/plain");
    public static final MediaType MEDIA_TYPE_IMAGE_JPG = MediaType.parse("image/jpeg");
    public static final MediaType MEDIA_TYPE_IMAGE_PNG = MediaType.parse("image/png");

    protected final Form form;

    protected final String baseUrl;

    /**
     * Tried in insertion order before decodeResponse(String); the first decoder that returns
     * non-null supplies the result.
     */
    private List<ResponseDecoder<Result>> interceptors;

    // 是否已经取消
    private boolean isAborted = false;

    /**
     * Held weakly so a pending request does not keep a page reachable; once set, notify delivers
     * callbacks only while that page is alive and not destroyed.
     */
    private WeakReference<PageHost> pageRef;

    /**
     * Read once in the constructor through an overridable method, so an override runs before
     * subclass fields are initialised and must not depend on them; null disables the loading
     * dialog.
     */
    private Class<? extends DialogFragment> dialogClass;

    private ApiCallback<Result> callback;

    /**
     * Filled lazily by getUrl and reused afterwards.
     */
    private String entireUrl;

    /**
     * Replaced each time call or syncCall creates a request; cancel can abort only when this is
     * non-null.
     */
    private Call call;

    /**
     * The callback may be null; every use of it below checks for null first.
     */
    protected AbstractApi(String baseUrl, Form form, ApiCallback<Result> callback) {
        this.form = form;
        this.baseUrl = baseUrl;
        this.callback = callback;
        this.dialogClass = getLoadingDialogClass();
        this.interceptors = new ArrayList<>();
    }

    protected AbstractApi(String baseUrl, Form form) {
        this(baseUrl, form, null);
    }

    /**
     * Duplicates, judged by equals, are ignored, so adding the same decoder twice still runs it
     * once.
     */
    public void addInterceptor(ResponseDecoder interceptor) {
        if (!interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
    }

    public void removeInterceptor(ResponseDecoder interceptor) {
        interceptors.remove(interceptor);
    }

    /**
     * Built once and reused as the ForeverCache key and for saveToken; it does not pass through
     * onPreProcessUrl, so it can differ from the URL actually requested.
     */
    public String getUrl() {
        if (StringUtils2.isEmpty(entireUrl)) {
            this.entireUrl = QueryUrlBuilder.buildUrl(baseUrl, form);
        }
        return this.entireUrl;
    }

    public ApiCallback<Result> getCallback() {
        return callback;
    }

    public void setCallback(ApiCallback<Result> callback) {
        this.callback = callback;
    }

    /**
     * 异步调用接口
     *
     * @param page 关联的页面
     */
    public void call(PageHost page) {
        // ALL means a cached result, when one exists, is delivered instead of a network request.
        call(page, CacheType.ALL);
    }

    /**
     * 异步调用接口
     *
     * @param page 关联的页面
     */
    public void call(PageHost page, CacheType cacheType) {
        // Start time for the duration passed to every LogCollector entry of this run.
        final long startTime = System.currentTimeMillis();
        // When the delegate's shouldSkipAuth accepts this api, no request is built and only
        // onFinish is delivered.
        if (NetworkManager.getInstance().getDelegate().shouldSkipAuth(this)) {
            notify(new Runnable() {
                @Override
                public void run() {
                    onFinish();
                }
            });
        } else {
            // A null page leaves pageRef as it was; on a fresh instance that keeps notify running
            // callbacks inline.
            if (page != null) {
                this.pageRef = new WeakReference<>(page);
            }
            // Only ALL consults a cache; IGNORE_OFFLINE_CACHE and FORCE_NETWORK go straight to the
            // network.
            if (CacheType.ALL == cacheType) {
                Result cached = enableOfflineCache() ? getOffilneCache() : getCachedResultWithTryCatch();
                if (cached != null) {
                    final Result arg = cached;
                    notify(new Runnable() {
                        @Override
                        public void run() {
                            onSuccess(arg);
                            onFinish();
                        }
                    });
                    // Returning here skips onStart and never assigns call, so cancel on a fresh
                    // instance returns false.
                    return;
                }
            }

            // pageRef must be assigned before this line, because onPreProcess registers the api
            // with the page's request manager through getLifecyclePage.
            Request.Builder requestBuilder = onPreProcess(onCreateRequest());
            Request request = requestBuilder.build();

            call = getOkHttpClient(CacheType.FORCE_NETWORK == cacheType).newCall(request);
            notify(new Runnable() {
                @Override
                public void run() {
                    onStart();
                }
            });
            Log.d(TAG, "http start: " + baseUrl);
            // Both callbacks run on an OkHttp thread; notify moves delivery to the delegate's
            // postTask whenever a page is attached.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    try {
                        // A cancelled call reports nothing, but the finally block still posts
                        // onFinish, so the dialog and task registration are cleaned up.
                        if (isAborted) {
                            return;
                        }

                        AbstractApi.this.notify(new Runnable() {
                            @Override
                            public void run() {
                                // Transport failures go straight to onFailed without
                                // onApiException, so onRequestTimeout and the other hooks never
                                // see asynchronous IOExceptions.
                                onFailed(new ApiCallException(e));
                            }
                        });
                        // Logged with 999 as the status, the same value every failure without an
                        // HTTP status uses in this class.
                        LogCollector.getInstance().logHttpRequest(call.request().url().toString(),
                                "", 999,
                                LogCollector.getStackTrace(e), (int) (System.currentTimeMillis() - startTime));
                        return;
                    } finally {
                        AbstractApi.this.notify(new Runnable() {
                            @Override
                            public void run() {
                                onFinish();
                            }
                        });
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        if (isAborted) {
                            return;
                        }

                        if (NetworkManager.getInstance().getDelegate().isSuccessful(response)) {
                            throw new CancelException();
                        }

                        // Any status outside 200 to 299, for example 404 or 302, is reported as an
                        // error without decoding the body.
                        if (!is2xxHttpCode(response.code())) {
                            // 接口错误的返回
                            AbstractApi.this.notify(new Runnable() {
                                @Override
                                public void run() {
                                    // The exception is built inside the runnable, so
                                    // genHttpException consults login state on the delivery
                                    // thread.
                                    ApiCallException apiException = genHttpException(response);
                                    onApiException(apiException);
                                }
                            });

                            LogCollector.getInstance().logHttpRequest(call.request().url().toString(),
                                    "", response.code(),
                                    "", (int) (System.currentTimeMillis() - startTime));
                        } else {
                            try {
                                // Order matters: decodeResponse stores responseContent, which
                                // onPostProcess caches and the log line below records; onSuccess
                                // is posted only after both hooks finish.
                                final Result result = decodeResponse(response);
                                onPostProcess(response, result);
                                afterDecode(result);
                                AbstractApi.this.notify(new Runnable() {
                                    @Override
                                    public void run() {
                                        onSuccess(result);
                                    }
                                });

                                LogCollector.getInstance().logHttpRequest(call.request().url().toString(),
                                        "", response.code(),
                                        responseContent, (int) (System.currentTimeMillis() - startTime));
                            } catch (final ApiCallException apiException) {
                                // Exceptions caught from decoding or the hooks go through the same
                                // hook chain as HTTP errors.
                                AbstractApi.this.notify(new Runnable() {
                                    @Override
                                    public void run() {
                                        onApiException(apiException);
                                    }
                                });

                                LogCollector.getInstance().logHttpRequest(call.request().url().toString(),
                                        "", 999,
                                        LogCollector.getStackTrace(apiException), (int) (System.currentTimeMillis() - startTime));
                            }
                        }

                        Log.d(TAG, "http end: " + baseUrl);
                    } finally {
                        AbstractApi.this.notify(new Runnable() {
                            @Override
                            public void run() {
                                onFinish();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 在子线程中阻塞调用
     */
    @Override
    public Result syncCall(PageHost page) throws ApiCallException, CancelException {
        return syncCall(page, CacheType.ALL);
    }

    /**
     * 在子线程中阻塞调用
     */
    public Result syncCall(PageHost page, CacheType cacheType) throws ApiCallException, CancelException {
        // Unlike call, this never runs onStart or onSuccess; the result is returned to the caller
        // and only errors and onFinish go through notify.
        final long startTime = System.currentTimeMillis();
        final Result result;
        try {
            if (NetworkManager.getInstance().getDelegate().shouldSkipAuth(this)) {
                throw new CancelException();
            }

            if (page != null) {
                this.pageRef = new WeakReference<>(page);
            }
            if (CacheType.ALL == cacheType) {
                Result cached = enableOfflineCache() ? getOffilneCache() : getCachedResultWithTryCatch();
                if (cached != null) {
                    // A cached result returns without a request; the finally block still posts
                    // onFinish.
                    return cached;
                }
            }

            Log.d(TAG, "http start: " + baseUrl);

            Request.Builder requestBuilder = onPreProcess(onCreateRequest());
            Request request = requestBuilder.build();
            Response response;

            call = getOkHttpClient(CacheType.FORCE_NETWORK == cacheType).newCall(request);

            try {
                // execute blocks this thread; the IOException is wrapped so the outer catch routes
                // it through onApiException, unlike the asynchronous path, which lets timeouts
                // reach onRequestTimeout.
                response = call.execute();
            } catch (IOException e) {
                LogCollector.getInstance().logHttpRequest(call.request().url().toString(),
                        "", 999,
                        LogCollector.getStackTrace(e), (int) (System.currentTimeMillis() - startTime));
                throw new ApiCallException(e);
            }

            if (NetworkManager.getInstance().getDelegate().isSuccessful(response)) {
                throw new CancelException();
            } else if (!is2xxHttpCode(response.code())) {
                // 接口错误返回
                throw genHttpException(response);
            }

            // Same order as the asynchronous path, so responseContent is set before onPostProcess
            // reads it.
            result = decodeResponse(response);
            onPostProcess(response, result);
            afterDecode(result);

            LogCollector.getInstance().logHttpRequest(call.request().url().toString(),
                    "", response.code(),
                    responseContent, (int) (System.currentTimeMillis() - startTime));
            Log.d(TAG, "http end: " + baseUrl);
        } catch (final ApiCallException e) {
            // The hook chain runs through notify and the exception is still rethrown, so the
            // caller sees it as well.
            notify(new Runnable() {
                @Override
                public void run() {
                    onApiException(e);
                }
            });
            LogCollector.getInstance().logHttpRequest(call.request().url().toString(),
                    "", 999,
                    LogCollector.getStackTrace(e), (int) (System.currentTimeMillis() - startTime));
            throw e;
        } finally {
            // Runs on every exit, including cache hits and exceptions, so onFinish is posted once
            // per syncCall.
            notify(new Runnable() {
                @Override
                public void run() {
                    onFinish();
                }
            });
        }
        return result;
    }

    /**
     * When the delegate reports no login, every non-2xx status becomes an ApiDataException, routed
     * to onNetworkNotAvailable; otherwise the status code and response travel to
     * onHttpStatusException.
     */
    private ApiCallException genHttpException(Response response) {
        if (!NetworkManager.getInstance().getDelegate().isLoggedIn()) {
            return new ApiDataException();
        }
        return new HttpStatusException(response.code(), response);
    }

    private OkHttpClient getOkHttpClient(boolean forceNetwork) {
        // newBuilder yields a separate client, so interceptors added here do not change the shared
        // client from NetworkManager.
        OkHttpClient.Builder builder = NetworkManager.getInstance().getHttpClient().newBuilder();

        // Network access is allowed when forced or logged in; otherwise the else branch serves
        // only OkHttp's cache.
        if (forceNetwork || NetworkManager.getInstance().getDelegate().isLoggedIn()) {
            if (isCdn()) {
                // The fallback DNS applies only to URLs the delegate whitelists.
                builder.dns(FallbackDns.INSTANCE);
            }

            if (forceNetwork) {
                // Application interceptor that overrides request cache control so a cached copy is
                // never used.
                builder.addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request originalRequest = chain.request();
                        Request forcedRequest = originalRequest.newBuilder() //
                                .cacheControl(CacheControl.FORCE_NETWORK) //
                                .build();
                        return chain.proceed(forcedRequest);
                    }
                });
            }
            final int cacheTime = getCacheTime();
            if (cacheTime > 0) {
                // Rewrites the response header so OkHttp's cache keeps it; getCacheTime 300 yields
                // "max-age=300".
                builder.addNetworkInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        okhttp3.Response originalResponse = chain.proceed(chain.request());
                        return originalResponse.newBuilder()
                                .header("Cache-Control", "max-age=" + cacheTime)
                                .build();
                    }
                });
            }
        } else {
            // 使用 okhttp 缓存
            builder.addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    Request originalRequest = chain.request();
                    // With FORCE_CACHE OkHttp answers only from its cache and returns a 504
                    // response when nothing is stored, which then takes the non-2xx path.
                    Request forcedRequest = originalRequest.newBuilder() //
                            .cacheControl(CacheControl.FORCE_CACHE) //
                            .build();
                    return chain.proceed(forcedRequest);
                }
            });
        }
        return builder.build();
    }

    private void logResponse(String response) {
        int length = response.length();
        // A 2500-character body logs only its first 1000 characters.
        response = length > 1000 ? response.substring(0, 1000) : response;
        Log.d(TAG, "response: " + response);
    }

    @Override
    public boolean cancel() {
        // Set before touching call so asynchronous callbacks already in flight return early.
        isAborted = true;
        // Returns true whenever a call object exists, even one already finished; onAborted then
        // runs directly on the caller's thread, not through notify.
        if (call != null) {
            call.cancel();
            onAborted(new CancelException());
            return true;
        }
        return false;
    }

    public PageHost getLifecyclePage() {
        // Null when no page was given or it was collected.
        return pageRef != null ? pageRef.get() : null;
    }

    /**
     * Decides both fallback DNS use and whether onPreProcessUrl rewrites the URL.
     */
    protected boolean isCdn() {
        return NetworkManager.getInstance().getDelegate().isWhitelisted(baseUrl);
    }

    // 缓存时间（秒）
    protected int getCacheTime() {
        // Zero or less leaves response cache headers untouched.
        return 0;
    }

    /**
     * Passed with getUrl to ForeverCache on every read and write of the offline entry.
     */
    protected String getOfflineCacheVersionKey() {
        return "";
    }

    /**
     * When true, ALL reads from ForeverCache instead of getCachedResult, and onPostProcess writes
     * each decoded body there.
     */
    protected boolean enableOfflineCache() {
        return false;
    }

    // enableOfflineCache 为true时，该配置生效
    // 空响应也做缓存
    protected boolean isCacheEmptyResponse() {
        return false;
    }

    protected Request.Builder onCreateRequest() {
        // Builds the URL afresh rather than via getUrl, so the delegate rewrite in onPreProcessUrl
        // applies to the real request.
        return new Request.Builder().url(onPreProcessUrl(QueryUrlBuilder.buildUrl(baseUrl, this.form)));
    }

    protected String onPreProcessUrl(String url) {
        if (!isCdn()) {
            return NetworkManager.getInstance().getDelegate().rewriteUrl(url);
        }
        return url;
    }

    protected Request.Builder onPreProcess(Request.Builder builder) {
        // Paired with removeTask in onFinish.
        PageHost page = getLifecyclePage();
        if (page != null) {
            page.getRequestManager().addTask(this);
        }

        // 请求前注入cookie
        List<Cookie> cookies = NetworkManager.getInstance().getDelegate().loadCookies();
        // The header is added only when the delegate returns at least one cookie.
        if (!CollectionUtil.isEmpty(cookies)) {
            builder.addHeader("Cookie", CookieHeaderBuilder.build(cookies));
        }
        return builder;
    }

    private boolean is2xxHttpCode(int code) {
        // 200 and 299 pass, 199 and 300 fail.
        return code >= 200 && code < 300;
    }

    /**
     * Written by decodeResponse and read afterwards by onPostProcess and the success log lines.
     */
    private String responseContent;

    protected Result decodeResponse(Response response) throws ApiRequestException, ServerException {
        try {
            // The body can be read only once, so its text is kept in the field for caching and
            // logging.
            responseContent = response.body().string();
            response.body().close();
            logResponse(responseContent);

            Result result = null;

            for (ResponseDecoder<Result> interceptor : interceptors) {
                result = interceptor.decodeResponse(responseContent, this);
                if (result != null) {
                    return result;
                }
            }

            // Reached only when every decoder returned null; the default decoder also returns
            // null.
            result = decodeResponse(responseContent);

            return result;
        } catch (ServerException e) {
            throw e;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            throw new ApiRequestException();
        } catch (IllegalStateException e) {
            throw new ApiRequestException();
        } catch (IOException e) {
            throw new ApiRequestException();
        }
    }

    /**
     * Also used by getOffilneCache to decode stored bodies, bypassing the registered decoders.
     */
    protected Result decodeResponse(String responseContent) throws ApiRequestException {
        return null;
    }

    protected void onPostProcess(Response response, Result result) {
        // Cookies are taken from the response's Set-Cookie headers, parsed against the request
        // URL.
        NetworkManager.getInstance().getDelegate().onResponse(this, response, result);
        // 响应后保存cookie
        NetworkManager.getInstance().getDelegate().saveCookies(Cookie.parseAll(response.request().url(), response.headers()));

        //cache response
        if (enableOfflineCache() && (responseContent != null || isCacheEmptyResponse())) {
            // A null body reaches this line only when isCacheEmptyResponse is true, and is stored
            // as an empty string.
            responseContent = responseContent == null ? "" : responseContent;
            // The raw body is stored, so each later cache read decodes it again.
            ForeverCache.getInstance().putCache(getUrl(), getOfflineCacheVersionKey(), responseContent);
        }
    }

    protected void afterDecode(Result result) {
        // Called directly on the network or calling thread, not through notify.
        if (callback != null) {
            callback.onCanceled(result);
        }
    }

    // 取消接口
    public void onAborted(CancelException e) {
        // Invoked from cancel on the caller's thread.
        Log.d(TAG, "abort: " + apiName());
        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * The checks run in this order and the first handler that returns true consumes the error;
     * otherwise onFailed runs. A timeout is recognised only by the exception's cause.
     */
    private void onApiException(ApiCallException e) {
        if (e instanceof ApiDataException && onNetworkNotAvailable((ApiDataException) e)) {
            return;
        } else if (e instanceof ApiSessionException && onOutOfMemoryException((ApiSessionException) e)) {
            return;
        } else if (e instanceof HttpStatusException && onHttpStatusException((HttpStatusException) e)) {
            return;
        } else if (e.getCause() instanceof SocketTimeoutException && onRequestTimeout(e)) {
            return;
        }

        onFailed(e);
    }

    protected boolean onNetworkNotAvailable(ApiDataException e) {
        // By default clears the delegate's session and returns false, so onFailed still runs.
        NetworkManager.getInstance().getDelegate().clearSession();
        return false;
    }

    protected boolean onOutOfMemoryException(ApiSessionException e) {
        return false;
    }

    /**
     * return true by default
     */
    protected boolean onRequestTimeout(Throwable e) {
        // Always returns true, so timeouts routed here never reach onFailed; onLogout runs only
        // when a page is attached.
        if (getLifecyclePage() != null) {
            NetworkManager.getInstance().getDelegate().onLogout();
        }
        return true;
    }

    protected boolean onHttpStatusException(HttpStatusException e) {
        // The callback's onInterrupt gets the first chance to consume the status error.
        if (callback != null) {
            if (callback.onInterrupt(e)) {
                return true;
            }
        }

        int statusCode = e.getStatusCode();
        // Only these four codes consult the Location header; any other status goes straight to the
        // delegate.
        if (statusCode == 301 || statusCode == 302 || statusCode == 303 || statusCode == 307) {
            try {
                // Uses the first Location header; if there is none, get throws, the error is
                // logged and handling falls through to the delegate.
                String location = e.getResponse().headers("Location").get(0);
                if (location != null && onRedirect(location)) {
                    return true;
                }
            } catch (Throwable ex) {
                Log.w(TAG, ex);
            }
        }

        // Tags the exception with baseUrl, then the delegate's handleFailure decides whether it is
        // consumed.
        e.setDetail(baseUrl);
        return NetworkManager.getInstance().getDelegate().handleFailure(e);
    }

    protected boolean onRedirect(String location) {
        return false;
    }

    protected void onSuccess(Result result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    /**
     * For ApiBatch, which runs the call itself and hands the outcome back to these hooks.
     */
    public void deliverSuccess(Result result) {
        // Skips notify, so the callback runs on whatever thread calls this.
        onSuccess(result);
    }

    public void deliverFailure(ApiCallException e) {
        onFailed(e);
    }

    protected void onFailed(ApiCallException e) {
        if (callback != null) {
            callback.onFailed(e);
        }

        // Runs after the callback, with the URL from getUrl.
        NetworkManager.getInstance().getDelegate().saveToken(getUrl());
    }

    //子类覆写此方法，可以自定义loadingDialog
    protected Class<? extends DialogFragment> getLoadingDialogClass() {
        return null;
    }

    protected void onStart() {
        // Posted before the request is enqueued; the dialog is shown only while the page is alive.
        if (callback != null) {
            callback.onNoSuccess();
        }
        if (pageRef != null && dialogClass != null) {
            PageHost page = pageRef.get();
            if (page != null) {
                if (!page.isPageDestroyed()) {
                    page.showDialog(dialogClass);
                }
            }
        }
    }

    protected void onFinish() {
        // Mirrors onStart and onPreProcess: dismisses the dialog, notifies the callback and
        // unregisters the task.
        if (pageRef != null && dialogClass != null) {
            PageHost page = pageRef.get();
            if (page != null) {
                if (!page.isPageDestroyed()) {
                    page.dismissDialog(dialogClass);
                }
            }
        }

        if (callback != null) {
            callback.onStart();
        }

        PageHost page = getLifecyclePage();
        if (page != null) {
            page.getRequestManager().removeTask(this);
        }
    }

    protected String apiName() {
        return this.getClass().getSimpleName();
    }

    /**
     * ALL checks caches first; IGNORE_OFFLINE_CACHE skips the lookup but keeps login-based client
     * choice; FORCE_NETWORK skips the lookup and forbids OkHttp's cached copy.
     */
    public enum CacheType {
        ALL,

        IGNORE_OFFLINE_CACHE,

        FORCE_NETWORK,
    }

    private void notify(Runnable runnable) {
        // With a page attached, a destroyed or collected page drops the runnable entirely,
        // onFinish included; without one it runs on the current thread.
        if (pageRef != null) {
            if (pageRef.get() != null && !pageRef.get().isPageDestroyed()) {
                NetworkManager.getInstance().getDelegate().postTask(runnable);
            }
        } else {
            runnable.run();
        }
    }

    public Result getOffilneCache() {
        Result result = null;
        // Returns null when disabled, when no entry exists, or when decoding throws, which makes
        // call fall through to the network.
        if (enableOfflineCache() && ForeverCache.getInstance().hasCache(getUrl(), getOfflineCacheVersionKey())) {
            String responseContent = ForeverCache.getInstance().getCache(getUrl(), getOfflineCacheVersionKey());
            try {
                result = decodeResponse(responseContent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public Result getCachedResult() {
        return null;
    }

    /**
     * Any exception from an override is swallowed and treated as no cached result.
     */
    public Result getCachedResultWithTryCatch() {
        try {
            return getCachedResult();
        } catch (Exception e) {
        }
        return null;
    }

}
