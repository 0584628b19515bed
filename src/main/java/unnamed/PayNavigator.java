/*
 * Turns PayCallback requests into screen navigation: each request opens a route through Router
 * with the request code the presenter supplied, so the result returns under that code. Fee changes
 * go to the PayChannelView and errors become toasts. kePrefix and lectureId are fixed at
 * construction and added to the lecture routes.
 */
package unnamed;

import android.app.Activity;

import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.module.address.data.Address;
import com.vallenix.android.module.pay.data.Coupon;
import com.vallenix.android.module.pay.data.LectureUserInfo;
import com.vallenix.android.module.pay.data.RequestOrder;

public class PayNavigator implements PayCallback {
    private final Activity activity;
    private final String kePrefix;
    private final long lectureId;
    /**
     * Receives every fee that the presenters report through onFeeChanged.
     */
    private final PayChannelView priceListener;

    public PayNavigator(Activity activity, String kePrefix, long lectureId, PayChannelView priceListener) {
        this.activity = activity;
        this.kePrefix = kePrefix;
        this.lectureId = lectureId;
        this.priceListener = priceListener;
    }

    private Activity getActivity() {
        return activity;
    }

    @Override
    public void onAddressSelected(int requestCode, Address address) {
        if(address == null) {
            Statistics2.getInstance().onEvent(getActivity(), "fb_lecture_pay_address_new");
            RouteRequest request = new RouteRequest.Builder()
                    .setUrl("/user/address/edit")
                    .putParam("mode", 1)
                    .setRequestCode(requestCode).build();
            Router.getInstance().open(getActivity(), request);
        } else {
            Statistics2.getInstance().onEvent(getActivity(), "fb_lecture_class_address");
            RouteRequest.Builder builder = new RouteRequest.Builder()
                    .setUrl("/user/address/list")
                    .putParam("mode", 2)
                    .putParam("addressId", address.getId())
                    .setRequestCode(requestCode);

            RouteRequest request = builder.build();
            Router.getInstance().open(getActivity(), request);
        }
    }

    @Override
    public void onLectureInfoSubmitted(int requestCode, int contentCount, LectureUserInfo lectureUserInfo) {
        // Only templates 2 and 3 are supported, the same counts that isPayEnabled accepts; other
        // counts toast that the client needs an update.
        if (contentCount != 2 && contentCount != 3) {
            UiUtils.showToast("当前版本不支持，请更新客户端");
            return;
        }
        RouteRequest request = new RouteRequest.Builder()
                .setUrl("/lecture/offline/user/info")
                .putParam("kePrefix", kePrefix)
                .putParam("lectureId", lectureId)
                .putParam("templateId", contentCount)
                .putParam("lectureUserInfo", lectureUserInfo)
                .setRequestCode(requestCode)
                .build();
        Router.getInstance().open(getActivity(), request);
    }

    @Override
    public void onCouponSelected(int requestCode, Coupon coupon, RequestOrder requestOrder) {
        // Passes the current coupon and the order to the picker, along with kePrefix.
        RouteRequest request = new RouteRequest.Builder()
                .setUrl("/pay/coupons/select")
                .setRequestCode(requestCode)
                .putParam("preSelectedCoupon", coupon)
                .putParam("requestOrder", requestOrder)
                .putParam("kePrefix", kePrefix)
                .build();
        Router.getInstance().open(activity, request);
    }

    @Override
    public void onFeeChanged(double amount) {
        priceListener.setAmount(amount);
    }

    /**
     * A ServerException shows the server's message and keeps the screen open; any other error
     * shows a generic message and finishes the activity.
     */
    @Override
    public void onPayError(Throwable throwable) {
        if (throwable instanceof ServerException) {
            ToastUtils.showShort(((ServerException) throwable).getMsg());
            return;
        }
        ToastUtils.showShort(R.string.illegal_call);
        activity.finish();
    }

    @Override
    public void onChannelSelected(int requestCode) {
        // Opens the agreement page in editable mode; the path embeds kePrefix and lectureId, so
        // "abc" and 7 give "/abc/lecture/7/smallclass/agreement".
        RouteRequest request = new RouteRequest.Builder()
                .setUrl(String.format("/%s/lecture/%s/smallclass/agreement", kePrefix, lectureId))
                .putParam("editable", true)
                .setRequestCode(requestCode)
                .build();
        Router.getInstance().open(getActivity(), request);
    }
}
