/*
 * Holds the account text and avatar Bitmap for a profile header. The constructor sets both,
 * setters can replace either later, and the Bitmap is kept by reference, not copied.
 */
package com.vallenix.truman.data;

import android.graphics.Bitmap;

import com.vallenix.android.common.data.BaseData;

/**
 * 自定义'我的'页面头部头像和用户信息
 */
public class ProfileMeHeaderData extends BaseData{
    public ProfileMeHeaderData(String userAccount, Bitmap userAvatar) {
        this.account = userAccount;
        this.avatar = userAvatar;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public void setAvatar(Bitmap avatar) {
        this.avatar = avatar;
    }

    public Bitmap getAvatar() {
        return avatar;
    }

    private String account;
    private Bitmap avatar;
}
