// Stand-in for RxEasyHttp (com.zhouyou.http, not served): a small working replacement on OkHttp, Gson and RxJava 2,
// written from the callers; called members only.
package com.zhouyou.http.body;

/**
 * Upload progress, on the main thread.
 */
public abstract class UIProgressResponseCallBack {

    public abstract void onUIResponseProgress(long bytesRead, long contentLength, boolean done);
}
