/*
 * Holds a user's display name, portrait URL, id and role, readable only through getters and
 * serializable so it can go into intent extras and bundles. The constants name role codes 1 to 4.
 */
package com.vallenix.android.moment.homepage.post;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

public class UserInfoRet extends BaseData implements Serializable {
    public static final int USER_ROLE_COMMON = 1;
    public static final int USER_ROLE_OFFICIAL = 2;
    public static final int USER_ROLE_TEACHER = 3;
    public static final int USER_ROLE_CORE = 4;

    private String displayName;
    private String portraitUrl;

    private int userId;
    private int userRole;

    public String getDisplayName() {
        return displayName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public int getUserId() {
        return userId;
    }

    public int getUserRole() {
        return userRole;
    }
}
