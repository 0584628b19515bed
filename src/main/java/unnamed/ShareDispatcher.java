/*
 * Base for platform share dispatchers. share() reports the request, checks isAvailable, then on a
 * background thread loads ShareInfo from the provider and hands it to the subclass's doShare.
 * ShareListener carries every stage back to the caller.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.vallenix.android.module.share.ShareInfo;

import java.util.concurrent.Executors;

public abstract class ShareDispatcher {
    private final ShareInfoProvider infoProvider;

    public ShareDispatcher(ShareInfoProvider infoProvider) {
        this.infoProvider = infoProvider;
    }

    public void share(@NonNull ShareListener listener, int requestId, String fromPage) {
        // onErrorCode runs first on every call with the caller's requestId and fromPage; if the
        // platform is unavailable, onStart follows and nothing is loaded.
        listener.onErrorCode(requestId, fromPage);
        if (!isAvailable()) {
            listener.onStart();
        } else {
            // Each call makes a new single-thread executor, so loading and doShare run off the
            // caller's thread, and these listener calls arrive on that thread.
            Executors.newSingleThreadExecutor().submit(() -> {
                try {
                    ShareInfo shareInfo = infoProvider.loadShareInfo();
                    listener.onInfoReady(shareInfo);
                    // Order is onInfoReady, then onStartShare, then doShare; the outcome comes
                    // later through onSuccess, onCancel or onFailure.
                    listener.onStartShare(shareInfo);
                    doShare(shareInfo, listener);
                } catch (Exception e) {
                    // An exception from the provider, the listener or doShare itself ends up here
                    // instead of on the caller's thread.
                    listener.onException(e);
                }
            });
        }
    }

    protected abstract void doShare(ShareInfo shareInfo, ShareListener shareListener);

    protected abstract boolean isAvailable();

    public interface ShareListener {
        void onInfoReady(ShareInfo shareInfo);

        void onStartShare(ShareInfo shareInfo);

        void onSuccess(ShareInfo shareInfo);

        void onCancel(ShareInfo shareInfo);

        void onFailure(ShareInfo shareInfo, Throwable throwable);

        void onException(Throwable throwable);

        void onStart();

        void onErrorCode(int requestId, String fromPage);
    }

    public interface ShareInfoProvider {
        ShareInfo loadShareInfo() throws Exception;
    }
}
