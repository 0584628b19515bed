// Stand-in for the Tencent TLS sign-in SDK's TLSErrInfo (sign-in SDK, not served).
package tencent.tls.platform;

public class TLSErrInfo {
    public int ErrCode;
    public String Msg;

    public TLSErrInfo(int errCode, String msg) {
        ErrCode = errCode;
        Msg = msg;
    }
}
