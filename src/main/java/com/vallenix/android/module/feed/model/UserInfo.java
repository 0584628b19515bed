/*
 * User model used for comment senders, referred users and notification senders. It holds an id,
 * display name, portrait URL and a role, with USER_ROLE_COMMON and USER_ROLE_OFFICIAL defined; it
 * offers getters only.
 */
package com.vallenix.android.module.feed.model;

import com.vallenix.android.common.data.BaseData;

public class UserInfo extends BaseData {
    public static final int USER_ROLE_COMMON = 1;
    public static final int USER_ROLE_OFFICIAL = 2;

    private long userId;
    private String displayName;

    private String portraitUrl;
    private int userRole;

    public String getDisplayName() {
        return displayName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public long getUserId() {
        return userId;
    }

    public int getUserRole() {
        return userRole;
    }
}
