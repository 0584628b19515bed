/*
 * Read-only holder for a user's membership and trial-claim status on the home page. Every member
 * only returns its stored field, and no setters exist here. The memberType codes match
 * UserMemberState.MEMBER_TYPE_ESSAY and MEMBER_TYPE_XINGCE.
 */
package com.vallenix.android.module.vip.data;

import com.vallenix.android.common.data.BaseData;

/**
 * 首页会员状态
 */
public class HomeMemberInfo extends BaseData {

    /**
     * 会员类型1-论文，2-行测
     */
    private int memberType;
    /**
     * 会员等级
     */
    private int memberClass;
    /**
     * 限制次数
     */
    private int limitCount;
    /**
     * 试用内容ID
     */
    private int trailContentId;
    /**
     * 创建时间
     */
    private long createdTime;
    /**
     * 已领取
     */
    private boolean hasDraw;
    /**
     * 可领取
     */
    private boolean canDraw;
    /**
     * 是否是会员
     */
    private boolean member;
    /**
     * 是否曾经是会员
     */
    private boolean hasBeenMember;

    public int getMemberType() {
        return memberType;
    }

    public int getMemberClass() {
        return memberClass;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    /**
     * hasDraw and canDraw are separate fields, so neither can be derived from the other, and both
     * may be false at the same time.
     */
    public boolean isHasDraw() {
        return hasDraw;
    }

    public boolean isCanDraw() {
        return canDraw;
    }

    public boolean isMember() {
        return member;
    }

    public boolean isHasBeenMember() {
        return hasBeenMember;
    }

    public int getTrailContentId() {
        return trailContentId;
    }
}
