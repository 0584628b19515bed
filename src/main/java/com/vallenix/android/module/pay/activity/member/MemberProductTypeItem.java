/*
 * Describes one membership product type, with its banner, description, titles and recommendation
 * text, together with the products it contains. OrderMemberViewModel receives a list of these from
 * the member content sets request, which parses JSON through a Gson TypeToken. The setters let the
 * same object also be filled by hand.
 */
package com.vallenix.android.module.pay.activity.member;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

public class MemberProductTypeItem extends BaseData {
    private String bannerImage;
    private String desc;
    private int id; // 产品类型id
    private int memberTabId;
    private String title;
    /**
     * Holds the products offered under this type. When the response leaves it out, Gson leaves the
     * field null rather than giving an empty list.
     */
    private List<MemberProductItem> memberContents; // 对应的商品
    private boolean recommend; // 推荐标识
    private String recommendDesc; // 推荐的描述

    public String getBannerImage() {
        return bannerImage;
    }

    public String getDesc() {
        return desc;
    }

    public int getId() {
        return id;
    }

    public int getMemberTabId() {
        return memberTabId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the stored list itself, so changes made by the caller affect this item.
     */
    public List<MemberProductItem> getMemberContents() {
        return memberContents;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public String getRecommendDesc() {
        return recommendDesc;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMemberTabId(int memberTabId) {
        this.memberTabId = memberTabId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMemberContents(List<MemberProductItem> memberContents) {
        this.memberContents = memberContents;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public void setRecommendDesc(String recommendDesc) {
        this.recommendDesc = recommendDesc;
    }

}
