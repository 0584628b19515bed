/*
 * Base ShareInfoProvider: subclasses build the ShareInfo, and loadShareInfo then prefetches its
 * thumbnail and image URLs before returning it. loadShareInfo is final, so that order cannot be
 * overridden.
 */
package unnamed;

import android.text.TextUtils;

import com.vallenix.android.module.share.ShareInfo;

//分享信息的加载器
public abstract class ShareInfoLoader implements ShareDispatcher.ShareInfoProvider {
    @Override
    public final ShareInfo loadShareInfo() throws Exception {
        ShareInfo shareInfo = this.buildShareInfo();

        // A prefetch exception aborts the load; under ShareDispatcher it reaches onException.
        this.prefetchUrl(shareInfo.getThumbUrl());
        this.prefetchUrl(shareInfo.getImageUrl());

        return shareInfo;
    }

    private void prefetchUrl(String url) throws CancelException, ApiCallException {
        if (!TextUtils.isEmpty(url)) {
            // Only URLs beginning with "http", including https, are prefetched; local paths pass
            // through untouched.
            if (url.startsWith("http")) {
                RuntimeProvider.getInstance().getDeviceStore().prefetch(url, false, true);
            }
        }
    }

    protected abstract ShareInfo buildShareInfo() throws Exception;
}
