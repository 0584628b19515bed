/*
 * Adds to a group summary the list of unread at-me messages, as ImMessage objects.
 */
package com.vallenix.android.im.timchat.model;

import java.util.List;

public class ImUserGroupDetail extends ImUserGroupSummary {

    private List<ImMessage> unreadAtMeMessages;

    public List<ImMessage> getUnreadAtMeMessages() {
        return unreadAtMeMessages;
    }
}
