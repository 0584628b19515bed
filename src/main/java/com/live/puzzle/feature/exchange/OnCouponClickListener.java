/*
 * Callback that receives the ExchangeCoupon the user clicked.
 */
package com.live.puzzle.feature.exchange;

import com.live.puzzle.feature.exchange.data.ExchangeCoupon;

public interface OnCouponClickListener {
    void onClickCoupon(ExchangeCoupon coupon);
}
