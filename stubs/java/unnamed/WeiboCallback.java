// Stand-in for the Weibo share SDK's share callback (WbShareCallback; share SDK, not served; the
// app names it WeiboCallback in unnamed).
package unnamed;

/**
 * The outcome of a Weibo share.
 */
public interface WeiboCallback {
    void onSuccess();

    void onCancel();

    void onFailure();
}
