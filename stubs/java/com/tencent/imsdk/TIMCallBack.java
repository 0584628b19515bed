// Stand-in for the Tencent IM SDK's TIMCallBack (IM SDK, not served as Java: the imsdk aar is native-only).
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
