/*
 * Forwards each of the eight ShareListener calls, unchanged, to the wrapped listener. Overriding
 * one method in a subclass replaces just that forward and keeps the rest.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.vallenix.android.module.share.ShareInfo;

public class ShareListenerDelegate implements ShareDispatcher.ShareListener {
    /**
     * Set once in the constructor and never changed; marked NonNull, and each forward calls it
     * directly.
     */
    private final ShareDispatcher.ShareListener delegate;

    public ShareListenerDelegate(@NonNull ShareDispatcher.ShareListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onErrorCode(int i, String s) {
        // Arguments pass through as received.
        delegate.onErrorCode(i, s);
    }

    @Override
    public void onStart() {
        delegate.onStart();
    }

    @Override
    public void onInfoReady(ShareInfo shareInfo) {
        delegate.onInfoReady(shareInfo);
    }

    @Override
    public void onException(Throwable throwable) {
        delegate.onException(throwable);
    }

    @Override
    public void onStartShare(ShareInfo shareInfo) {
        delegate.onStartShare(shareInfo);
    }

    @Override
    public void onSuccess(ShareInfo shareInfo) {
        delegate.onSuccess(shareInfo);
    }

    @Override
    public void onCancel(ShareInfo shareInfo) {
        delegate.onCancel(shareInfo);
    }

    @Override
    public void onFailure(ShareInfo shareInfo, Throwable throwable) {
        // The throwable is passed on unchanged.
        delegate.onFailure(shareInfo, throwable);
    }
}
