/*
 * Membership state of the current user for one member type. Remaining correction counts are
 * delegated to an optional UniUser that callers attach with setUniUser.
 */
package com.vallenix.android.module.vip.data;

import com.vallenix.android.common.data.BaseData;

/**
 * 用户会员状态
 */
public class UserMemberState extends BaseData {
    /**
     * Codes 1, 2 and 4 are the values getMemberType() is compared against.
     */
    public static final int MEMBER_TYPE_ESSAY = 1;
    public static final int MEMBER_TYPE_XINGCE = 2;
    public static final int MEMBER_TYPE_GONGJI = 4;

    private UniUser uniUser;
    /**
     * 会员类型
     * 1-论文会员，2-行测会员，4-公基会员
     */
    private int memberType;
    /**
     * 是否是会员
     */
    private boolean member;
    /**
     * 是否曾经是会员
     */
    private boolean hasBeenMember;
    /**
     * 已领取
     */
    private boolean hasDraw;
    /**
     * 可领取
     */
    private boolean canDraw;

    public boolean isMember() {
        return member;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setUniUser(UniUser uniUser) {
        this.uniUser = uniUser;
    }

    /**
     * Both count getters return 0 while no UniUser is attached, so 0 means either that none are
     * left or that no data is loaded.
     */
    public int getSingleCorrectCount() {
        return uniUser != null ? uniUser.getSingleCorrectCount() : 0;
    }

    public int getPaperCorrentCount() {
        return uniUser != null ? uniUser.getPaperCorrectCount() : 0;
    }

    public boolean isHasBeenMember() {
        return hasBeenMember;
    }

    public boolean isHasDraw() {
        return hasDraw;
    }

    public boolean isCanDraw() {
        return canDraw;
    }
}
