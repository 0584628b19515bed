// Stand-in for the Tencent TLS sign-in SDK's TLSHelper (sign-in SDK, not served).
package tencent.tls.platform;

public class TLSHelper {
    private static final TLSHelper INSTANCE = new TLSHelper();

    public static TLSHelper getInstance() {
        return INSTANCE;
    }

    public String getSDKVersion() {
        return "stand-in";
    }
}
