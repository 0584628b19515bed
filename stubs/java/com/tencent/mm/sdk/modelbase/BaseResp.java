// Stand-in for the old WeChat SDK's BaseResp (libammsdk pay SDK, not served).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
