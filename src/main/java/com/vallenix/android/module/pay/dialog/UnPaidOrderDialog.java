/*
 * Alert telling the user an unpaid order exists, with a browse button that routes to the order
 * detail screen. The order arrives as a Serializable argument keyed by UnPaidOrder's class name.
 * Once an attached dialog's button is handled, the host activity is finished whether or not an
 * order was found.
 */
package com.vallenix.android.module.pay.dialog;

import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.module.pay.data.UnPaidOrder;

import unnamed.R;
import unnamed.RouteRequest;
import unnamed.Router;

public class UnPaidOrderDialog extends FbAlertDialogFragment {

    @Override
    protected CharSequence getNegativeButtonLabel() {
        return getNegativeText();
    }

    @Override
    protected CharSequence getPositiveButtonLabel() {
        return getPositiveText();
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    protected String getTitle() {
        return "你有未支付的订单";
    }

    protected String getPositiveText() {
        return getString(R.string.browse);
    }

    protected String getNegativeText() {
        return null;
    }

    @Override
    protected void onPositiveButtonClick() {
        super.onPositiveButtonClick();
        // A detached dialog has no activity to route from or to finish, so the click is ignored.
        if (getActivity() == null) {
            return;
        }
        UnPaidOrder unPaidOrder = (UnPaidOrder) getArguments().getSerializable(UnPaidOrder.class.getName());
        // With no order there is nothing to open, so the host activity is just closed.
        if (unPaidOrder == null) {
            getActivity().finish();
            return;
        }
        RouteRequest routeRequest = new RouteRequest.Builder()
                .setUrl("/pay/orders/detail")
                .putParam("userOrderId", Long.valueOf(unPaidOrder.getOrderId()))
                .build();
        Router.getInstance().route(this, routeRequest);
        getActivity().finish();
    }
}
