/*
 * Formats fee amounts and fills in the coupon row. bindCouponSection picks the title and detail
 * text from the recommended and default coupons, and its click handler passes the recommended
 * coupon to PayCallback.onCouponSelected.
 */
package unnamed;

import android.view.View;

import com.vallenix.android.module.pay.data.Coupon;
import com.vallenix.android.module.pay.data.RecommendCoupon;
import com.vallenix.android.module.pay.data.RequestOrder;

import java.util.Locale;

public class CouponViewHelper {

    /**
     * Picks the precision from the remainders: 3.25 gives "3.25", 3.5 gives "3.5" and 3.0 gives
     * "3". The 0.099999 upper bound makes a remainder that rounding leaves just below 0.1 count as
     * none, and the int cast truncates.
     */
    public static String formatFee(float fee) {
        return (fee % 0.1 >= 0.001 && fee % 0.1 < 0.099999) ? String.format("%.2f", fee)
                : (fee % 1 >= 0.099999 ? String.format("%.1f", fee) : String.valueOf((int) fee));
    }

    public static void bindCouponSection(View view, RecommendCoupon defaultCoupon,
                                         RecommendCoupon recommendCoupon, final PayCallback payCallback,
                                         final RequestOrder requestOrder, final int index) {
        String couponTypeTitle = "";
        // The title stays empty unless the recommended coupon carries a user coupon.
        if (recommendCoupon != null) {
            if (recommendCoupon != null && recommendCoupon.getUserCoupon() != null) {
                couponTypeTitle = String.format("已选%s", Coupon.getTypeName(recommendCoupon.getUserCoupon().getType()));
            }
        }
        // The detail shows the recommended coupon's discount with two decimals. If only the
        // default coupon carries a user coupon, it shows a selection prompt instead, and otherwise
        // it keeps the no-coupon text.
        String couponTypeDetail = "暂无可用优惠券";
        if (recommendCoupon != null && recommendCoupon.getUserCoupon() != null) {
            couponTypeDetail = String.format(Locale.CHINA, "优惠%.2f元", recommendCoupon.getCouponFee());
        } else if (defaultCoupon != null && defaultCoupon.getUserCoupon() != null) {
            couponTypeDetail = "选择优惠券";
        }
        new ViewBinder(view).setClickListener(R.id.pay_coupon, v -> {
                    // The coupon is null when there is no recommendation, and index goes in as the
                    // first argument of onCouponSelected.
                    Coupon selectedCoupon;
                    if (recommendCoupon != null) {
                        selectedCoupon = recommendCoupon.getUserCoupon();
                    } else {
                        selectedCoupon = null;
                    }
                    payCallback.onCouponSelected(index, selectedCoupon, requestOrder);
                }
        ).setText(R.id.pay_coupon_type, couponTypeTitle)
                .setText(R.id.pay_coupon_detail, couponTypeDetail);
    }
}
