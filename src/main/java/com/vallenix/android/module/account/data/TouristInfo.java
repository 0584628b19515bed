package com.vallenix.android.module.account.data;

import com.vallenix.android.common.data.BaseData;

/**
 * The tourist account the server hands out: its user id and the token that stands for it.
 */
public class TouristInfo extends BaseData {
    private int userId;
    private String touristToken;

    public int getUserId() {
        return userId;
    }

    public String getTouristToken() {
        return touristToken;
    }
}
