// Stand-in for RxEasyHttp (com.zhouyou.http, not served): a small working replacement on OkHttp, Gson and RxJava 2,
// written from the callers; called members only.
package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;

/**
 * Called on the main thread: onStart, then onSuccess or onError, then onCompleted.
 */
public abstract class CallBack<T> {

    public abstract void onStart();

    public abstract void onCompleted();

    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);
}
