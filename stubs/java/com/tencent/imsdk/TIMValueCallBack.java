// Stand-in for the Tencent IM SDK's TIMValueCallBack (IM SDK, not served as Java: the imsdk aar is native-only).
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T data);
}
