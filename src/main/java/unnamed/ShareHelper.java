/*
 * Maps share destination ids to display names, icon drawables and dispatcher classes. It also
 * adapts either a ready ShareInfo or another provider into a ShareInfoLoader. The ids match the
 * codes the QQ and Weibo helpers put in their intents: 2 QQ, 3 Qzone, 4 Weibo.
 */
package unnamed;

import com.vallenix.android.module.share.ShareInfo;

import java.util.HashMap;
import java.util.Map;

public class ShareHelper {
    /**
     * A double-brace initializer builds an anonymous HashMap subclass; the public map can still be
     * changed by callers.
     */
    public static final Map<Integer, String> shareNames = new HashMap<Integer, String>() {
        {
            put(2, "QQ");
            put(0, "朋友圈");
            put(1, "微信");
            put(3, "QQ空间");
            put(4, "新浪微博");
            put(5, "圈子");
        }
    };

    public static final Map<Integer, Integer> shareIcons = new HashMap<Integer, Integer>() {
        {
            put(2, R.drawable.share_qq);
            put(0, R.drawable.share_wechat_timeline);
            put(1, R.drawable.share_wechat);
            put(3, R.drawable.share_qzone);
            put(4, R.drawable.share_weibo);
            put(5, R.drawable.share_vallenix);
        }
    };

    /**
     * Ids 2, 1, 0, 3 and 5 get their own dispatcher. Any other id, including 4, falls through to
     * OtherShareDispatcher.
     */
    public static ShareDispatcher createHandler(int destId, ShareDispatcher.ShareInfoProvider shareInfoProvider) {
        switch (destId) {
            case 2:
                return new QqShareDispatcher(shareInfoProvider);
            case 1:
                return new WeChatShareDispatcher(shareInfoProvider);
            case 0:
                return new WeChatTimelineDispatcher(shareInfoProvider);
            case 3:
                return new QZoneShareDispatcher(shareInfoProvider);
            case 5:
                return new ActivityShareDispatcher(shareInfoProvider);
        }
        return new OtherShareDispatcher(shareInfoProvider);
    }

    public static ShareDispatcher.ShareInfoProvider wrapShareInfo(final ShareInfo shareInfo,
                                                                  final int destId) {
        // The loader just hands back the given ShareInfo.
        return new ShareInfoLoader() {
            @Override
            protected ShareInfo buildShareInfo() {
                return shareInfo;
            }
        };
    }

    public static ShareDispatcher.ShareInfoProvider wrapHandler(final ShareDispatcher.ShareInfoProvider shareInfoProvider1,
                                                                final int destId) {
        return new ShareInfoLoader() {
            @Override
            protected ShareInfo buildShareInfo() throws Exception {
                // Delegates to the wrapped provider; any exception it throws propagates out of
                // buildShareInfo.
                return shareInfoProvider1.loadShareInfo();
            }
        };
    }
}
