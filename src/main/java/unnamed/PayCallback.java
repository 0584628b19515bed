/*
 * Listener for pay-screen events: fee changes, errors, the chosen pay channel, submitted lecture
 * info, and the chosen address and coupon. CouponViewHelper calls onCouponSelected from the coupon
 * row's click.
 */
package unnamed;

import com.vallenix.android.module.address.data.Address;
import com.vallenix.android.module.pay.data.Coupon;
import com.vallenix.android.module.pay.data.LectureUserInfo;
import com.vallenix.android.module.pay.data.RequestOrder;

public interface PayCallback {

    void onFeeChanged(double fee);

    void onPayError(Throwable e);

    void onChannelSelected(int payProduct);

    void onLectureInfoSubmitted(int source, int vipCourseId, LectureUserInfo lectureInfo);

    void onAddressSelected(int source, Address address);

    void onCouponSelected(int courseId, Coupon coupon, RequestOrder requestOrder);
}
