// Stand-in for the Easemob helpdesk IM SDK's EMCallBack (IM SDK, not served).
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
