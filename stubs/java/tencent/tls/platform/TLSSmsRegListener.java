// Stand-in for the Tencent TLS sign-in SDK's TLSSmsRegListener (sign-in SDK, not served).
package tencent.tls.platform;

public interface TLSSmsRegListener {
}
