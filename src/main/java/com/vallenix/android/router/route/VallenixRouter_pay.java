/*
 * Builds a new list of nine templates for the payment, coupon and order screens on each routeList
 * call. Several templates start with a brace segment such as {kePrefix}, so literal segments
 * further along are what distinguish them.
 */
package com.vallenix.android.router.route;

import com.vallenix.android.module.pay.activity.BuyActivity;
import com.vallenix.android.module.pay.activity.PayAgreementActivity;
import com.vallenix.android.module.pay.activity.PointsBuyActivity;
import com.vallenix.android.module.pay.couponlist.SelectCouponGroupActivity;
import com.vallenix.android.module.pay.couponlist.UserCouponGroupActivity;
import com.vallenix.android.module.pay.orderdetail.OrderDetailActivity;
import com.vallenix.android.module.pay.orderlist.OrdersActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.RouteProvider;
import unnamed.RouteTarget;

public class VallenixRouter_pay implements RouteProvider {

    @Override
    public List<RouteTarget> routeList() {
        List<RouteTarget> list = new ArrayList<>();
        list.add(new RouteTarget("/pay/orders", Integer.MAX_VALUE, OrdersActivity.class));
        // This five-segment template and the two {kePrefix} entries below it share a first segment
        // but differ in segment count or in the literal that follows "lecture" or "{kePrefix}".
        list.add(new RouteTarget("/{kePrefix}/lecture/{lectureId}/smallclass/agreement", Integer.MAX_VALUE, PayAgreementActivity.class));
        list.add(new RouteTarget("/{kePrefix}/points/pay/{productId}", Integer.MAX_VALUE, PointsBuyActivity.class));
        // BuyActivity is the target of three templates: this one, the "/orderConfirm" one with
        // three brace segments, and the three-segment "/{courseSet}/buy/member".
        list.add(new RouteTarget("/{kePrefix}/lecture/pay/{lectureId}", Integer.MAX_VALUE, BuyActivity.class));
        list.add(new RouteTarget("/orderConfirm/{kePrefix}/{lectureId}/{keCourseId}", Integer.MAX_VALUE, BuyActivity.class));
        list.add(new RouteTarget("/{courseSet}/buy/member", Integer.MAX_VALUE, BuyActivity.class));
        // "/pay/coupons/select" and "/pay/coupons" open different activities even though the
        // shorter path is a prefix of the longer, just as "/pay/orders" and "/pay/orders/detail"
        // do.
        list.add(new RouteTarget("/pay/coupons/select", Integer.MAX_VALUE, SelectCouponGroupActivity.class));
        list.add(new RouteTarget("/pay/coupons", Integer.MAX_VALUE, UserCouponGroupActivity.class));
        list.add(new RouteTarget("/pay/orders/detail", Integer.MAX_VALUE, OrderDetailActivity.class));
        return list;
    }
}
