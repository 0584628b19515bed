/*
 * Holds the coupon detail state for the member presenter: the recommended coupon and the coupon
 * the user picked, plus the product they were computed for.
 */
package unnamed;

import com.vallenix.android.module.pay.activity.member.MemberProductItem;
import com.vallenix.android.module.pay.data.RecommendCoupon;

public class MemberPayState {
    private MemberProductItem product;
    private RecommendCoupon recommendCoupon;
    /**
     * When it holds a user coupon, its id goes into the order and its pay fee is shown as the
     * price.
     */
    private RecommendCoupon selectedCoupon;

    public void setProduct(MemberProductItem product) {
        this.product = product;
    }

    public RecommendCoupon getRecommendCoupon() {
        return recommendCoupon;
    }

    public void setRecommendCoupon(RecommendCoupon recommendCoupon) {
        this.recommendCoupon = recommendCoupon;
    }

    public RecommendCoupon getSelectedCoupon() {
        return selectedCoupon;
    }

    public void setSelectedCoupon(RecommendCoupon selectedCoupon) {
        this.selectedCoupon = selectedCoupon;
    }
}
