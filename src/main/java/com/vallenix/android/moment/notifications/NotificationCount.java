/*
 * Holds five unread counts and sums them into one total. The moment-message count is reported only
 * when a visibility condition is available and a stored preference, which defaults to true, is on;
 * otherwise it reads as zero.
 */
package com.vallenix.android.moment.notifications;

import com.vallenix.android.common.data.BaseData;

import unnamed.PreferenceUtils;
import unnamed.ViewHooks;

public class NotificationCount extends BaseData {

    int likeCount;
    int commentCount;
    int fanCount;
    int forwardCount;
    int momentMessageCount;

    public int getLikeCount() {
        return likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getFanCount() {
        return fanCount;
    }

    public int getForwardCount() {
        return forwardCount;
    }

    public int getMomentMessageCount() {
        if (ViewHooks.getVisibilityCondition().isAvailable() && PreferenceUtils
                .getPreference("com.vallenix.android.im.timchat.pref",
                        "com.vallenix.android.im.timchat.notify_tab_point", true)) {
            return momentMessageCount;
        }
        return 0;
    }

    /**
     * The sum goes through the getters, so the gated moment-message count drops out of the total
     * whenever it is hidden.
     */
    public int getDiscoverNotificationCount() {
        return getLikeCount() + getCommentCount() + getForwardCount() + getFanCount() + getMomentMessageCount();
    }
}
