// Stand-in for the Tencent IM SDK's TIMValueCallBack (IM SDK; the served imsdk aar is native code without these classes)
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T data);
}
