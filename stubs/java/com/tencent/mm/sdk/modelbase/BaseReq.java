// Stand-in for the old WeChat SDK's BaseReq (libammsdk pay SDK, not served).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
