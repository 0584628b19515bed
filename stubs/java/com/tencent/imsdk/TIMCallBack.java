// Stand-in for the Tencent IM SDK's TIMCallBack (IM SDK; the served imsdk aar is native code without these classes)
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
