// Stand-in for the Tencent TLS sign-in SDK's TLSGuestLoginListener (sign-in SDK, not served).
package tencent.tls.platform;

public interface TLSGuestLoginListener {
    void OnGuestLoginSuccess(TLSUserInfo userInfo);

    void OnGuestLoginFail(TLSErrInfo errInfo);

    void OnGuestLoginTimeout(TLSErrInfo errInfo);
}
