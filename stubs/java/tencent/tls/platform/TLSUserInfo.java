// Stand-in for the Tencent TLS sign-in SDK's TLSUserInfo (sign-in SDK, not served).
package tencent.tls.platform;

public class TLSUserInfo {
    public String identifier;
}
