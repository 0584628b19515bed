/*
 * Finds which installed apps can receive a shared image and remembers, for each ShareChannel, the
 * package and activity to send to. A single process-wide instance from getInstance holds the
 * results. refresh asks the package manager for every activity that handles ACTION_SEND with an
 * image type, then matches each one against the static package map and the exclusion set. Callers
 * must call refresh before getTarget, which otherwise returns null. They must call it again after
 * apps are installed or removed, because the stored targets do not update themselves.
 */
package com.vallenix.android.base.util;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AppRuntime;

public class Share {
    /**
     * Created lazily by getInstance; the second null check inside the lock keeps two threads that
     * both saw null from building two instances.
     */
    private static Share instance;
    private static Map<ShareChannel, String> channelPackages = new HashMap<>();
    private static final Set<String> excludedActivities;
    /**
     * Filled only by queryShareTargets; a channel with no matching installed activity has no
     * entry, so getTarget returns null for it.
     */
    private Map<ShareChannel, ShareTarget> shareTargets = new HashMap<>();

    private Share() {
    }

    public static Share getInstance() {
        if (instance == null) {
            synchronized (Share.class) {
                if (instance == null) {
                    instance = new Share();
                }
            }
        }
        return instance;
    }

    public void refresh() {
        queryShareTargets();
    }

    public ShareTarget getTarget(ShareChannel shareChannel) {
        return shareTargets.get(shareChannel);
    }

    private void queryShareTargets() {
        // Cleared first so that a channel whose app was removed since the last refresh does not
        // keep its old target.
        shareTargets.clear();

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        List<ResolveInfo> resInfos = AppRuntime.getInstance().getApplication().getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo resInfo : resInfos) {
            for (ShareChannel shareChannel : channelPackages.keySet()) {
                // weixin needs special treatment
                if (resInfo.activityInfo.packageName.equals(channelPackages.get(ShareChannel.WEIXIN))) {
                    // Any resolved activity from the WEIXIN package sets both WEIXIN entries to
                    // fixed activity names, whichever channel the inner loop is on, and skips the
                    // exclusion check; both entries get the same package because the static map
                    // gives the two channels one value.
                    shareTargets.put(ShareChannel.WEIXIN,
                            new ShareTarget(channelPackages.get(ShareChannel.WEIXIN), "com.tencent.mm.ui.tools.ShareImgUI"));

                    shareTargets.put(ShareChannel.WEIXIN_TIMELINE,
                            new ShareTarget(channelPackages.get(ShareChannel.WEIXIN_TIMELINE), "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
                    continue;
                }
                // take the first components whose package is in the list but its activity is not in the exclude list
                if (resInfo.activityInfo.packageName.equals(channelPackages.get(shareChannel)) &&
                        !excludedActivities.contains(resInfo.activityInfo.name)) {
                    shareTargets.put(shareChannel, new ShareTarget(channelPackages.get(shareChannel), resInfo.activityInfo.name));
                    // Stops scanning channels once this activity is assigned, so an activity
                    // outside the WEIXIN package fills at most one channel.
                    break;
                }
            }
        }
    }

    public static class ShareTarget {
        public String packageName;
        public String activityName;

        public ShareTarget() {
        }

        public ShareTarget(String packageName, String activityName) {
            this.packageName = packageName;
            this.activityName = activityName;
        }
    }

    public enum ShareChannel {
        WEIXIN,
        WEIXIN_TIMELINE,
        WEIBO,
        QQ,
        QZONE,
    }

    static {
        // Static initializers run in textual order, so channelPackages already exists from its
        // field initializer when this block fills it; the WEIXIN branch above relies on both
        // WEIXIN channels sharing one package here.
        channelPackages.put(ShareChannel.WEIXIN, "com.tencent.mm");
        channelPackages.put(ShareChannel.WEIXIN_TIMELINE, "com.tencent.mm");
        channelPackages.put(ShareChannel.WEIBO, "com.sina.weibo");
        channelPackages.put(ShareChannel.QQ, "com.tencent.mobileqq");
        channelPackages.put(ShareChannel.QZONE, "com.qzone");

        excludedActivities = new HashSet<>();
        excludedActivities.add("com.tencent.mobileqq.activity.qfileJumpActivity");
        excludedActivities.add("cooperation.qlink.QlinkShareJumpActivity");
        excludedActivities.add("cooperation.qqfav.widget.QfavJumpActivity");
        excludedActivities.add("com.sina.weibo.story.publisher.StoryDispatcher");
        excludedActivities.add("com.sina.weibo.weiyou.share.WeiyouShareDispatcher");
    }
}
