// Stand-in for RxEasyHttp (com.zhouyou.http, not served): a small working replacement on OkHttp, Gson and RxJava 2,
// written from the callers; called members only.
package com.zhouyou.http.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.CallBackProxy;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.ApiResult;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One call: base URL + path, headers, an optional body. The answer is an ApiResult envelope; its
 * data goes to onSuccess on the main thread, a failure (network, HTTP status, code not 0) to
 * onError.
 */
public abstract class BaseRequest<R extends BaseRequest> {
    private final String url;
    private String baseUrl = "";
    private long connectTimeout;
    private final Map<String, String> headers = new LinkedHashMap<>();

    BaseRequest(String url) {
        this.url = url;
    }

    public R baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return (R) this;
    }

    public R headers(String name, String value) {
        headers.put(name, value);
        return (R) this;
    }

    public R connectTimeout(long millis) {
        connectTimeout = millis;
        return (R) this;
    }

    /**
     * null for a GET.
     */
    protected abstract RequestBody body();

    protected void onDone() {
    }

    /**
     * The data type comes from the proxy's type arguments, so the proxy must be an anonymous
     * subclass: new CallBackProxy&lt;ApiResult&lt;User&gt;, User&gt;(callBack) {}.
     */
    public <T> Disposable execute(final CallBackProxy<? extends ApiResult<T>, T> proxy) {
        final Type resultType = ((ParameterizedType) proxy.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        final CallBack<T> callBack = proxy.getCallBack();
        String base = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        Request.Builder builder = new Request.Builder().url(base + url);
        // Only this request's own headers are sent; the common headers and parameters passed to
        // EasyHttp are not added, unlike RxEasyHttp, which merges them into every request.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        RequestBody body = body();
        if (body != null) {
            builder.post(body);
        }
        final Call call = EasyHttp.getInstance().client(connectTimeout).newCall(builder.build());
        final Disposable disposable = Disposables.fromAction(call::cancel);
        final Handler main = new Handler(Looper.getMainLooper());
        callBack.onStart();
        // The call is enqueued once with no retry, unlike RxEasyHttp, which retries failed calls
        // up to its retry count.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(null, new ApiException(e.getMessage(), -1));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        deliver(null, new ApiException("HTTP " + response.code(), response.code()));
                        return;
                    }
                    ApiResult<T> result = new Gson().fromJson(response.body().string(), resultType);
                    if (result == null || !result.isOk()) {
                        deliver(null, result == null ? new ApiException("empty response", -1)
                                : new ApiException(result.getMsg(), result.getCode()));
                    } else {
                        deliver(result.getData(), null);
                    }
                } catch (RuntimeException e) {
                    deliver(null, new ApiException(String.valueOf(e.getMessage()), -1));
                } finally {
                    response.close();
                }
            }

            private void deliver(final T data, final ApiException error) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (disposable.isDisposed()) {
                            return;
                        }
                        onDone();
                        if (error != null) {
                            callBack.onError(error);
                        } else {
                            callBack.onSuccess(data);
                        }
                        callBack.onCompleted();
                    }
                });
            }
        });
        return disposable;
    }
}
