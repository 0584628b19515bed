/*
 * Describes one purchasable membership product, with its title, ID, period, list price, current
 * pay price and a recommend flag. OrderMemberViewModel uses it as the cache key for its pay state.
 */
package com.vallenix.android.module.pay.activity.member;

import com.vallenix.android.common.data.BaseData;

public class MemberProductItem extends BaseData {
    private String title;
    private int id;
    private int period;
    private float price;
    private float payPrice; // 当前活动价

    private boolean recommend;

    MemberProductItem() {

    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public float getPayPrice() {
        return payPrice;
    }

    /**
     * price is stored as a float but returned widened to double, while getPayPrice returns float.
     */
    public double getPrice() {
        return price;
    }

    public int getPeriod() {
        return period;
    }

    public boolean isRecommend() {
        return recommend;
    }
}
