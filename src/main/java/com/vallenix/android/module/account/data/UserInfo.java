package com.vallenix.android.module.account.data;

import com.vallenix.android.common.data.BaseData;

/**
 * picName is empty when the user has no picture.
 */
public class UserInfo extends BaseData {
    private String picName;

    public String getPicName() {
        return picName;
    }
}
