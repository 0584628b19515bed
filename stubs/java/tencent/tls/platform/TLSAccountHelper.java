// Stand-in for the Tencent TLS sign-in SDK's TLSAccountHelper (sign-in SDK, not served): there is
// no TLS account service, so each registration or reset request returns NOT_SENT without calling
// its listener.
package tencent.tls.platform;

import android.content.Context;

public class TLSAccountHelper {
    /** Returned by every request: nothing was sent. */
    public static final int NOT_SENT = -1;

    private static final TLSAccountHelper INSTANCE = new TLSAccountHelper();

    public static TLSAccountHelper getInstance() {
        return INSTANCE;
    }

    public TLSAccountHelper init(Context context, long appId, int accountType, String version) {
        return this;
    }

    public void setCountry(int country) {
    }

    public void setTimeOut(int timeout) {
    }

    public void setLocalId(int localId) {
    }

    public void setTestHost(String host, boolean useTest) {
    }

    public int TLSPwdRegAskCode(String mobile, TLSPwdRegListener listener) {
        return NOT_SENT;
    }

    public int TLSPwdRegVerifyCode(String code, TLSPwdRegListener listener) {
        return NOT_SENT;
    }

    public int TLSPwdRegCommit(String password, TLSPwdRegListener listener) {
        return NOT_SENT;
    }

    public int TLSSmsRegAskCode(String mobile, TLSSmsRegListener listener) {
        return NOT_SENT;
    }

    public int TLSSmsRegVerifyCode(String code, TLSSmsRegListener listener) {
        return NOT_SENT;
    }

    public int TLSSmsRegCommit(TLSSmsRegListener listener) {
        return NOT_SENT;
    }

    public int TLSStrAccReg(String account, String password, TLSStrAccRegListener listener) {
        return NOT_SENT;
    }

    public int TLSPwdResetAskCode(String mobile, TLSPwdResetListener listener) {
        return NOT_SENT;
    }

    public int TLSPwdResetVerifyCode(String code, TLSPwdResetListener listener) {
        return NOT_SENT;
    }

    public int TLSPwdResetCommit(String password, TLSPwdResetListener listener) {
        return NOT_SENT;
    }
}
