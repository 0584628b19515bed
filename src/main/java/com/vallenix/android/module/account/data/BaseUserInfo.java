/*
 * Read-only holder of a user id, nickname and head URL, with getters only and no setters.
 */
package com.vallenix.android.module.account.data;

import com.vallenix.android.common.data.BaseData;

public class BaseUserInfo extends BaseData{
    private int userId;
    private String nickName;
    private String headUrl;

    public int getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }
}
