/*
 * Runs the lecture checkout panel: it inflates the panel into a ViewStub, observes the view
 * model's lecture, order state, error and unpaid-order streams, and redraws the product, address,
 * user info and coupon sections on each change. Clicks go to the PayCallback with request codes
 * 1234, 2345, 2346 and 3456, and onActivityResult maps the same codes back into the view model.
 * Call inflateView, then bindViewModel, before the rest, since showDialog and isPayEnabled
 * dereference rootView and listener.
 */
package unnamed;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.business.ke.data.Lecture;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.module.address.data.Address;
import com.vallenix.android.module.pay.activity.PayActivity;
import com.vallenix.android.module.pay.activity.lecture.OrderLectureViewModel;
import com.vallenix.android.module.pay.data.Coupon;
import com.vallenix.android.module.pay.data.LectureUserInfo;
import com.vallenix.android.module.pay.data.RecommendCoupon;
import com.vallenix.android.module.pay.data.RequestOrder;
import com.vallenix.android.module.pay.data.UnPaidOrder;
import com.vallenix.android.module.pay.dialog.InputUserInfoDialog;
import com.vallenix.android.module.pay.dialog.UnPaidOrderDialog;

import java.util.Collections;

/**
 * Presenter for pay lecture activity
 *
 */
public class LecturePayPresenter implements PayHost {
    private OrderLectureViewModel viewModel;
    /**
     * Set only from the agreement result (request 2346); while it is false, a lecture that needs
     * an agreement cannot be paid.
     */
    private boolean agreed;
    /**
     * Null until inflateView succeeds; the set* helpers skip their work while it is null, but
     * showDialog does not check it.
     */
    private View rootView;
    private PayCallback listener;

    public LecturePayPresenter(String kePrefix, long lectureId, Lecture lecture){
        viewModel = new OrderLectureViewModel(kePrefix, lectureId, lecture);
    }

    /**
     * Checks the prerequisites in order and stops at the first gap, opening whatever fills it: no
     * lecture or state yet returns false silently, a missing required address opens the address
     * dialog, missing user info opens the input dialog (content count 2 or 3) or toasts that this
     * client lacks support, and an unsigned required agreement opens the agreement page.
     */
    @Override
    public boolean isPayEnabled() {
        OrderLectureViewModel.OrderState state;
        Lecture lecture = viewModel.getLecture().getValue();
        if (lecture == null) {
            return false;
        }
        state = viewModel.getState().getValue();
        if (state == null) {
            return false;
        }
        // 地址信息
        if (lecture.isHasAddress() && state.getAddress() == null) {
            showDialog(PayActivity.DismissAddressDialog.class, null);
            return false;
        }
        // 用户信息
        if (lecture.isHasUserContentInfo() && !isUserInfoFilled(state.getUserInfo())) {
            if (state.getContentCount() == 2 || state.getContentCount() == 3) {
                showDialog(InputUserInfoDialog.class, null);
                return false;
            }
            ToastUtils.showShort("当前客户端不支持");
            return false;
        }
        // 补充协议
        if (lecture.isNeedAgreement() && !agreed) {
            // 2346 is the request code onActivityResult reads to set agreed.
            listener.onChannelSelected(2346);
            return false;
        }
        return true;
    }

    /**
     * Builds a new order on each call, marked as signed before the view model fills it; its log
     * callback records the coupon choice through setPayOrderId once payment succeeds.
     */
    @Override
    public RequestOrder getRequestOrder() {
        RequestOrder requestOrder = new RequestOrder();
        requestOrder.setOrderLogCallback(new RequestOrder.OrderLogCallback() {
            @Override
            public void onStartPay(String payChannel) {
            }

            @Override
            public void onPayResult(String payChannel, boolean payResult) {
                if (payResult)
                    setPayOrderId(20013004L);
            }
        });
        requestOrder.setSignAgreement(true);
        viewModel.fillRequestOrder(requestOrder);
        return requestOrder;
    }

    /**
     * Shows the dialog only when the panel's context is an FbActivity; any other context shows
     * nothing.
     */
    private void showDialog(Class<? extends DialogFragment> dialogClass, Bundle args) {
        if (rootView.getContext() instanceof FbActivity) {
            ((FbActivity) rootView.getContext()).getContextDelegate().showDialog(dialogClass, args);
        }
    }

    /**
     * Inflates once and caches the view; a stub already inflated elsewhere has no parent, so
     * rootView stays null.
     */
    public View inflateView(ViewStub stub) {
        if (rootView == null && stub.getParent() != null) {
            stub.setLayoutResource(R.layout.pay_lecture_view);
            rootView = stub.inflate();
        }
        return rootView;
    }

    /**
     * Registers the observers, then calls loadOrder so they receive the first data; the callback
     * is also kept for isPayEnabled.
     */
    public void bindViewModel(LifecycleOwner lifecycleOwner, PayCallback callback){
        this.listener = callback;
        viewModel.getLecture().observe(lifecycleOwner, lecture -> {
            renderProduct(lecture, callback);
        });
        // renderState dereferences the lecture's current value, so the lecture must be loaded
        // before any state arrives.
        viewModel.getState().observe(lifecycleOwner, orderState -> {
            renderState(viewModel.getLecture().getValue(), orderState, callback);
        });
        viewModel.getError().observe(lifecycleOwner, throwable -> {
            reportError((Throwable) throwable, callback);
        });
        viewModel.getUnPaidOrder().observe(lifecycleOwner, unPaidOrder -> {
            // Offers the unpaid order only for a positive id that is not flagged to create a new
            // one, passing it under the UnPaidOrder class name.
            if (unPaidOrder.getOrderId() > 0 && !unPaidOrder.isCreateNew()) {
                Bundle args = new Bundle();
                args.putSerializable(UnPaidOrder.class.getName(), unPaidOrder);
                showDialog(UnPaidOrderDialog.class, args);
            }
        });

        viewModel.loadOrder();
    }

    /**
     * Address (1234): OK with data sets the address, and result code 1000 clears it. User info
     * (2345): OK stores the returned info when present. Agreement (2346): OK copies the agreement
     * extra into agreed. Coupon (3456): OK applies the returned coupon. Only the address and user
     * info branches report the result as handled.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        switch (requestCode) {
            case 1234:
                if (Activity.RESULT_OK == resultCode && data != null) {
                    Address address = data.getParcelableExtra("address");
                    viewModel.setAddress(address);
                    handled = true;
                } else if (1000 == resultCode) {
                    viewModel.setAddress((Address) null);
                    handled = true;
                }
                break;
            case 2345:
                if (Activity.RESULT_OK == resultCode && data != null) {
                    LectureUserInfo userInfo = data.getParcelableExtra("user_info");
                    if (userInfo != null)
                        viewModel.setUserInfo(userInfo);
                    handled = true;
                }
                break;
            case 2346:
                if (Activity.RESULT_OK == resultCode) {
                    agreed = data.getBooleanExtra("agreement", false);
                }
                break;
            case 3456:
                if (Activity.RESULT_OK == resultCode) {
                    Coupon coupon = (Coupon) data.getSerializableExtra(Coupon.class.getName());
                    viewModel.applyCoupon(coupon);
                }
                break;
            default:
                break;
        }
        return handled;
    }

    /**
     * Logs the coupon decision under event 20013002 by comparing the recommended (second) coupon
     * with the selected one: none recommended gives "no coupon", none selected gives "not using a
     * coupon", equal ids give "used the recommended coupon", and different ids give "used a
     * non-recommended coupon". With no state, "no coupon" is kept.
     */
    @Override
    public void setPayOrderId(long orderId) {
        String event1 = "优惠券选择";
        String event2 = "无优惠券";
        OrderLectureViewModel.OrderState state = viewModel.getState().getValue();
        if (state != null) {
            Coupon recommendCoupon = state.getSecondCoupon() == null ? null : state.getSecondCoupon().getUserCoupon();
            Coupon selectedCoupon = state.getCoupon() == null ? null : state.getCoupon().getUserCoupon();
            if (recommendCoupon == null){
                event2 = "无优惠券";
            } else if (selectedCoupon == null) {
                event2 = "不使用优惠券";
            } else {
                if (TextUtils.equals(recommendCoupon.getCouponId(), selectedCoupon.getCouponId())) {
                    event2 = "使用推荐券";
                } else {
                    event2 = "使用非推荐券";
                }
            }
        }
        Statistics2.onEventWithId(20013002L, new Object[] {
                event1, event2
        });
    }

    /**
     * Shows the title and price and reports the pay price as the starting fee, then hides what the
     * lecture doesn't need: with neither address nor user info, the whole pay_address_area; with
     * address only, the user info area; with user info only, the address detail and add button.
     */
    private void renderProduct(Lecture lecture, PayCallback callback){
        if(lecture == null)
            return;
        setText(R.id.pay_product_name, lecture.getTitle());
        setText(R.id.pay_product_money, CouponViewHelper.formatFee(lecture.getPayPrice()));
        callback.onFeeChanged(lecture.getPayPrice());

        if(!lecture.isHasAddress() && !lecture.isHasUserContentInfo()) {
            setVisibility(R.id.pay_address_area, View.GONE);

        } else if(!lecture.isHasUserContentInfo()) {
            setVisibility(R.id.pay_user_info_area, View.GONE);

        } else if(!lecture.isHasAddress()){
            setVisibility(R.id.address_detail_area, View.GONE);
            setVisibility(R.id.address_add, View.GONE);
        }
    }

    /**
     * Reports the fee last: an applied user coupon's pay fee clamped at zero (e.g. -3 becomes 0),
     * otherwise the lecture's pay price.
     */
    private void renderState(Lecture lecture, OrderLectureViewModel.OrderState state, PayCallback callback){
        renderAddress(lecture, state.getAddress(), callback);
        renderUserInfo(lecture, state.getContentCount(), state.getUserInfo(), callback);
        startCouponSelect(state.getSecondCoupon(), state.getCoupon(), lecture, callback);

        if(state.getCoupon() != null && state.getCoupon().getUserCoupon() != null)
            callback.onFeeChanged(Math.max(0F, state.getCoupon().getPayFee()));
        else
            callback.onFeeChanged(lecture.getPayPrice());
    }

    /**
     * The one-item order (content type 0, this lecture, quantity 1) exists only so the coupon
     * section can hand it to the coupon picker with request code 3456.
     */
    private void startCouponSelect(
            final RecommendCoupon secondCoupon, final RecommendCoupon coupon,
            Lecture lecture, PayCallback callback) {
        RequestOrder requestOrder = new RequestOrder();

        RequestOrder.Item item = new RequestOrder.Item();
        item.setContentType(0);
        item.setProductId(lecture.getId());
        item.setQuantity(1);

        // 课程选型只有一个
        requestOrder.setContents(Collections.singletonList(item));
        CouponViewHelper.bindCouponSection(rootView, secondCoupon, coupon, callback, requestOrder, 3456);
    }

    /**
     * Clicks pass request code 2345 with the current info. The tip changes only when info exists:
     * complete info shows "filled" and partial info shows "tap to fill"; null info leaves the
     * layout's own text.
     */
    private void renderUserInfo(Lecture lecture, int contentCount, LectureUserInfo userInfo, PayCallback callback) {
        if (!lecture.isHasUserContentInfo()) {
            return;
        }
        setClickListener(R.id.pay_user_info_area, view -> {
            callback.onLectureInfoSubmitted(2345, contentCount, userInfo);
        });
        setVisibility(R.id.pay_user_info_area, View.VISIBLE);

        if (userInfo != null) {
            if (isUserInfoFilled(userInfo)) {
                setText(R.id.user_info_tips_view, "已填写");
            } else {
                setText(R.id.user_info_tips_view, "点击填写");
            }
        }
    }

    /**
     * Both the detail area and the add button open the same flow with the current address, where
     * null means adding a new one.
     */
    private void renderAddress(Lecture lecture, Address address, PayCallback callback){
        if(!lecture.isHasAddress())
            return;

        View.OnClickListener clickListener = view -> {
            callback.onAddressSelected(1234, address);
        };
        setClickListener(R.id.address_detail_area, clickListener);
        setClickListener(R.id.address_add, clickListener);

        if(address == null) {
            setVisibility(R.id.address_detail_area, View.GONE);
            setVisibility(R.id.address_add, View.VISIBLE);

        } else {
            setVisibility(R.id.address_detail_area, View.VISIBLE);
            setVisibility(R.id.address_add, View.GONE);
            String nameAndPhone = address.getName() + "    " + address.getPhone();
            setText(R.id.address_name_and_phone, nameAndPhone);

            // Joins the non-empty parts with four spaces: province "P", city "C", empty county and
            // street "S" give "P    C    S"; an empty province makes the text start with the
            // separator.
            String addr = "";
            if (!StringUtils.isEmpty(address.getProvince())) {
                addr += address.getProvince();
            }
            if (!StringUtils.isEmpty(address.getCity())) {
                addr += "    " + address.getCity();
            }
            if (!StringUtils.isEmpty(address.getCounty())) {
                addr += "    " + address.getCounty();
            }
            if (!StringUtils.isEmpty(address.getAddress())) {
                addr += "    " + address.getAddress();
            }
            setText(R.id.address_detail, addr);
        }
    }

    /**
     * Filled means non-null with a non-empty name, phone and ID number.
     */
    private boolean isUserInfoFilled(LectureUserInfo info) {
        return info != null && !StringUtils.isEmpty(info.getName()) && !StringUtils.isEmpty(info.getPhone()) && !StringUtils.isEmpty(info.getIdNumber());
    }

    private void reportError(Throwable e, PayCallback callback){
        callback.onPayError(e);
    }

    /**
     * These helpers do nothing before inflation or when the id is not found. setText also skips
     * views that are not TextViews.
     */
    private void setText(@IdRes int id, CharSequence text) {
        if (rootView != null) {
            View view = rootView.findViewById(id);
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
            }
        }
    }

    private void setVisibility(@IdRes int id, int visibility) {
        if (rootView != null) {
            View view = rootView.findViewById(id);
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    private void setClickListener(@IdRes int id, View.OnClickListener listener) {
        if (rootView != null) {
            View view = rootView.findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }
}
