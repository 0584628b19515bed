/*
 * Carries one trial membership offer: ids, state flags, period, timestamps, prices and text. Only
 * id, period, the two claim flags and memberType have getters here. hasDraw() and canDraw() drop
 * the is prefix that HomeMemberInfo and UserMemberState use for the same flags.
 */
package com.vallenix.android.module.vip.data;

import com.vallenix.android.common.data.BaseData;

/**
 * 试用会员信息
 */
public class TrailMember extends BaseData {

    private boolean canDraw;
    private boolean hasDraw;
    private boolean member;
    private int limitCount;
    private int id;
    private int status;
    private int memberType;
    private int memberClass;
    private int period;
    private long createdTime;
    private long expireTime;
    private double price;
    private double payPrice;
    private boolean recommend;
    private String title;
    private String desc;

    public int getId() {
        return id;
    }

    public int getPeriod() {
        return period;
    }

    public boolean hasDraw() {
        return hasDraw;
    }

    public boolean canDraw() {
        return canDraw;
    }

    public int getMemberType() {
        return memberType;
    }
}
