// Stand-in for RxEasyHttp (com.zhouyou.http, not served): a small working replacement on OkHttp, Gson and RxJava 2,
// written from the callers; called members only.
package com.zhouyou.http.callback;

import com.zhouyou.http.model.ApiResult;

/**
 * Names the envelope type T around the data type R for a callback; use it as an anonymous
 * subclass so that T can be read back at run time.
 */
public abstract class CallBackProxy<T extends ApiResult<R>, R> {
    private final CallBack<R> callBack;

    public CallBackProxy(CallBack<R> callBack) {
        this.callBack = callBack;
    }

    public CallBack<R> getCallBack() {
        return callBack;
    }
}
