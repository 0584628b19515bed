/*
 * Pairs an integer balance with its list of ExchangeCoupon entries in a serializable holder.
 * couponList stays null until it is set, and the getter returns the stored list itself.
 */
package com.live.puzzle.feature.exchange.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;
import java.util.List;

public class ExchangeData extends BaseData implements Serializable {

    private int balance;
    private List<ExchangeCoupon> couponList;

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public List<ExchangeCoupon> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<ExchangeCoupon> couponList) {
        this.couponList = couponList;
    }
}
