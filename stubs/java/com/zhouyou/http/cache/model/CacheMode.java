// Stand-in for RxEasyHttp (com.zhouyou.http, not served): a small working replacement on OkHttp, Gson and RxJava 2,
// written from the callers; called members only.
package com.zhouyou.http.cache.model;

public enum CacheMode {
    NO_CACHE
}
