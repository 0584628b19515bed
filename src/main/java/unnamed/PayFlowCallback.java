/*
 * Connects the pay screen's callbacks to app actions. Choosing a coupon routes to the coupon
 * picker, a fee change updates the channel view's amount, and errors become toasts. Several
 * callbacks deliberately do nothing.
 */
package unnamed;

import android.app.Activity;

import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.module.address.data.Address;
import com.vallenix.android.module.pay.data.Coupon;
import com.vallenix.android.module.pay.data.LectureUserInfo;
import com.vallenix.android.module.pay.data.RequestOrder;

public class PayFlowCallback implements PayCallback {
    private final Activity activity;
    private final String kePrefix;
    private final PayChannelView presenter;

    public PayFlowCallback(Activity activity, String kePrefix, PayChannelView presenter) {
        this.activity = activity;
        this.kePrefix = kePrefix;
        this.presenter = presenter;
    }

    @Override
    public void onCouponSelected(int requestCode, Coupon preSelected,
                                 RequestOrder requestOrder) {
        // The request code lets the activity match the picker's result. The pre-selected coupon,
        // the order and kePrefix are passed on so the picker works against the same prefix.
        RouteRequest request = new RouteRequest.Builder()
                .setUrl("/pay/coupons/select")
                .setRequestCode(requestCode)
                .putParam("preSelectedCoupon", preSelected)
                .putParam("requestOrder", requestOrder)
                .putParam("kePrefix", kePrefix)
                .build();
        Router.getInstance().route(activity, request);
    }

    @Override
    public void onAddressSelected(int requestCode, Address address) {

    }

    @Override
    public void onLectureInfoSubmitted(int requestCode, int templateId,
                                       LectureUserInfo info) {

    }

    @Override
    public void onFeeChanged(double fee) {
        presenter.setAmount(fee);
    }

    @Override
    public void onChannelSelected(int position) {

    }

    @Override
    public void onPayError(Throwable error) {
        // Server errors show the server's own message, and the screen stays open.
        if (error instanceof ServerException) {
            ToastUtils.showShort(((ServerException) error).getMsg());
        } else {
            // Any other error shows a generic message and closes the activity.
            ToastUtils.showShort(R.string.illegal_call);
            activity.finish();
        }
    }
}
