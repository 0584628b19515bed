// Stand-in for the Tencent TLS sign-in SDK's TLSLoginHelper (sign-in SDK, not served): there is no
// TLS sign-in service, so no account is ever signed in here (every id needs login, there is no
// last user) and each sign-in request returns NOT_SENT without calling its listener.
package tencent.tls.platform;

import android.content.Context;

public class TLSLoginHelper {
    /** Returned by every request: nothing was sent. */
    public static final int NOT_SENT = -1;

    private static final TLSLoginHelper INSTANCE = new TLSLoginHelper();

    public static TLSLoginHelper getInstance() {
        return INSTANCE;
    }

    public TLSLoginHelper init(Context context, long appId, int accountType, String version) {
        return this;
    }

    public void setTimeOut(int timeout) {
    }

    public void setLocalId(int localId) {
    }

    public void setTestHost(String host, boolean useTest) {
    }

    public TLSUserInfo getLastUserInfo() {
        return null;
    }

    public void clearUserInfo(String identifier) {
    }

    public boolean needLogin(String identifier) {
        return true;
    }

    public int TLSSmsLogin(String mobile, TLSSmsLoginListener listener) {
        return NOT_SENT;
    }

    public int TLSSmsLoginAskCode(String mobile, TLSSmsLoginListener listener) {
        return NOT_SENT;
    }

    public int TLSSmsLoginVerifyCode(String code, TLSSmsLoginListener listener) {
        return NOT_SENT;
    }

    public int TLSPwdLogin(String identifier, byte[] password, TLSPwdLoginListener listener) {
        return NOT_SENT;
    }

    public int TLSPwdLoginVerifyImgcode(String imgcode, TLSPwdLoginListener listener) {
        return NOT_SENT;
    }

    public int TLSPwdLoginReaskImgcode(TLSPwdLoginListener listener) {
        return NOT_SENT;
    }
}
