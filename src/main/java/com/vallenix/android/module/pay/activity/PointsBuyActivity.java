/*
 * Runs a points redemption for one product. The route supplies productId and kePrefix. Request
 * params give the name, the point cost, the success text and whether a delivery address is needed.
 * initViews shows the cost and, when an address is needed, loads the default one. Address screens
 * opened with request code 11 report back through onActivityResult and update the shared address
 * field, which refreshAddressView renders. submitOrder sends a one-item order and shows
 * PayResultDialog with either dialogText or the server's error message.
 */
package com.vallenix.android.module.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.StringUtils;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.module.address.api.AddressDefaultApi;
import com.vallenix.android.module.address.data.Address;
import com.vallenix.android.module.pay.data.PayOrder;
import com.vallenix.android.module.pay.data.RequestOrder;
import com.vallenix.android.network.api2.data.Response;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

import unnamed.ErrorAwareSubscriber;
import unnamed.PayRequests;
import unnamed.R;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.ServerException;

@Route("/{kePrefix}/points/pay/{productId}")
public class PointsBuyActivity extends BaseActivity{
    @PathVariable
    private String kePrefix;
    @PathVariable
    private long productId;

    @RequestParam
    private boolean needAddress;
    @RequestParam
    private String productName;
    @RequestParam
    private double points;
    @RequestParam
    private String dialogText;

    @BindView(R.id.pay_address_area)
    ViewGroup addressArea;
    @BindView(R.id.address_add)
    ViewGroup addAddressView;
    @BindView(R.id.address_detail_area)
    ViewGroup addressDetailArea;
    @BindView(R.id.address_name_and_phone)
    TextView addressNameAndPhoneView;
    @BindView(R.id.address_detail)
    TextView addressDetailView;
    @BindView(R.id.pay_product_name)
    TextView productNameView;
    @BindView(R.id.pay_product_money)
    TextView productMoneyView;
    @BindView(R.id.pay_total_money)
    TextView totalMoneyView;
    @BindView(R.id.pay_btn)
    TextView btnPay;
    /**
     * address is the chosen delivery address, and null shows the add-address prompt. addressLoaded
     * stays false until the default-address call finishes; while it is false, refreshAddressView
     * hides the whole address area.
     */
    private Address address;
    private boolean addressLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean consumed = true;
        switch (requestCode) {
            // Code 11 matches both address routes opened in initViews. RESULT_OK with a non-null
            // "address" extra replaces the address, and result code 1000 clears it. Any other
            // result code is still consumed, with no change.
            case 11: {
                if (RESULT_OK == resultCode) {
                    Address selected = (Address) data.getParcelableExtra("address");
                    if (selected != null) {
                        address = selected;
                        refreshAddressView();
                    }
                } else if (1000 == resultCode) {
                    address = null;
                    refreshAddressView();
                }
                break;
            }
            default: {
                consumed = false;
                break;
            }
        }
        // Only request codes other than 11 reach the base class.
        if (!consumed) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows PayActivity's refresh dialog while the default address loads. address is only set in
     * onSuccess. onFinish marks loading done, dismisses the dialog and redraws, so if no success
     * arrived the add-address prompt appears.
     */
    private void loadDefaultAddress() {
        mContextDelegate.showDialog(PayActivity.RefreshDataDialog.class);
        new AddressDefaultApi() {
            @Override
            protected void onSuccess(AddressDefaultApi.ApiResult result) {
                super.onSuccess(result);
                address = result.getAddress();
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                addressLoaded = true;
                mContextDelegate.dismissDialog(PayActivity.RefreshDataDialog.class);
                refreshAddressView();
            }
        }.call(getActivity());
    }

    /**
     * Draws nothing unless both needAddress and addressLoaded hold. The detail line joins the
     * non-empty parts with four spaces. For example, province "A", an empty city, county "B" and
     * address "C" give "A    B    C". An empty province makes the text start with the separator.
     */
    private void refreshAddressView() {
        if (needAddress && addressLoaded) {
            addressArea.setVisibility(View.VISIBLE);
            if (address == null) {
                addAddressView.setVisibility(View.VISIBLE);
                addressDetailArea.setVisibility(View.GONE);
            } else {
                addAddressView.setVisibility(View.GONE);
                addressDetailArea.setVisibility(View.VISIBLE);
                // Name and phone are joined with four spaces and shown as entered.
                String nameAndPhone = address.getName() + "    "+ address.getPhone();
                addressNameAndPhoneView.setText(nameAndPhone);

                String detail = "";
                if (!StringUtils.isEmpty(address.getProvince())) {
                    detail += address.getProvince();
                }
                if (!StringUtils.isEmpty(address.getCity())) {
                    detail += "    " + address.getCity();
                }
                if (!StringUtils.isEmpty(address.getCounty())) {
                    detail += "    " + address.getCounty();
                }
                if (!StringUtils.isEmpty(address.getAddress())) {
                    detail += "    " + address.getAddress();
                }
                addressDetailView.setText(detail);
            }
        } else {
            addressArea.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        addressArea.setVisibility(needAddress ? View.VISIBLE : View.GONE);
        if (needAddress) {
            loadDefaultAddress();
        }

        productNameView.setText(productName);
        // This local shadows the points field. "#.#" keeps at most one fraction digit and drops a
        // zero fraction, so 120.0 shows "120" and 12.34 shows "12.3"; the same text fills both the
        // product and total views.
        String points = new DecimalFormat("#.#").format(this.points);
        productMoneyView.setText(points);
        totalMoneyView.setText(points);
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });

        // Both address routes use request code 11 so their results land in onActivityResult.
        // Adding opens the edit screen in mode 1, and an existing address opens the list in mode 2
        // with its id.
        addAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().open(getActivity(), new RouteRequest.Builder()
                        .setUrl("/user/address/edit")
                        .putParam("mode", 1)
                        .setRequestCode(11)
                        .build());
            }
        });
        addressDetailArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler is only reachable while the detail area is visible, and
                // refreshAddressView shows that area only when address is non-null.
                RouteRequest.Builder builder = new RouteRequest.Builder()
                        .setUrl("/user/address/list")
                        .putParam("mode", 2)
                        .putParam("addressId", address.getId())
                        .setRequestCode(11);
                Router.getInstance().open(getActivity(), builder.build());
            }
        });
    }

    private void submitOrder() {
        // The order holds exactly one item: content type 9, this productId, quantity 1.
        RequestOrder requestOrder = new RequestOrder();
        RequestOrder.Item item = new RequestOrder.Item();
        item.setContentType(9);
        item.setProductId(productId);
        item.setQuantity(1);
        List<RequestOrder.Item> items = new LinkedList<>();
        items.add(item);
        requestOrder.setContents(items);

        // The address id is attached only when an address is both required and chosen; otherwise
        // the order is sent without it.
        if (needAddress && address != null) {
            requestOrder.setUserAddressId(address.getId());
        }

        PayRequests.fetchOrder(requestOrder, kePrefix)
                .subscribe(new ErrorAwareSubscriber<PayOrder>() {
                    @Override
                    public void onNext(PayOrder payOrder) {
                        super.onNext(payOrder);
                        showResultDialog(true, dialogText);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Only a ServerException carrying a non-empty message opens the failure
                        // dialog. Every other error gets only ErrorAwareSubscriber's handling.
                        super.onError(t);
                        if (t instanceof ServerException) {
                            Response response = ((ServerException) t).getResponse();
                            if (response != null && !StringUtils.isEmpty(response.getMsg())) {
                                showResultDialog(false, response.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * The outcome travels in the dialog's argument Bundle under "pay.succ" and "pay.message",
     * which PayResultDialog reads back in onCreate.
     */
    private void showResultDialog(boolean success, String message) {
        Bundle args = new Bundle();
        args.putBoolean("pay.succ", success);
        args.putString("pay.message", message);
        mContextDelegate.showDialog(PayResultDialog.class, args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_points;
    }

    /**
     * Alert whose title is picked by the success flag and whose body is the passed message. It has
     * a fixed positive label and returns null for the negative label.
     */
    public static class PayResultDialog extends FbAlertDialogFragment {
        private boolean success;
        private String message;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Arguments are read in onCreate, so the title and message getters depend on this
            // having run first.
            success = getArguments().getBoolean("pay.succ");
            message = getArguments().getString("pay.message");
        }

        @Override
        protected String getTitle() {
            return success ? "兑换成功" : "兑换失败";
        }

        @Override
        protected CharSequence getMessage() {
            return message;
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return "知道了";
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return null;
        }
    }
}
