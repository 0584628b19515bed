/*
 * Holds read-only summary fields of one chat group: its string id and name, three int fields, and
 * a long count of unread at-me messages. Unlike most models in this package, it does not implement
 * Parcelable.
 */
package com.vallenix.android.im.timchat.model;

import com.vallenix.android.common.data.BaseData;

public class ImUserGroupSummary extends BaseData {

    private String groupId;
    private String groupName;
    private int contentId;
    private int contentType;
    private int courseId;
    private long unreadAtMeMessageCount;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getContentId() {
        return contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public int getCourseId() {
        return courseId;
    }

    public long getUnreadAtMeMessageCount() {
        return unreadAtMeMessageCount;
    }

}
