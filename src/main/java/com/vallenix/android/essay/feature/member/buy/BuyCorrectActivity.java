/*
 * Hosts a purchase screen for two counted products, read from the single_count and paper_count
 * fields, and pays for them through Alipay or Weixin. The activity only adds BuyCorrectFragment.
 * The fragment builds the views and keeps both counts between 0 and 999 through buttons, an input
 * filter and a text watcher, showing a price of one unit per single and nine per paper. Picking a
 * channel builds a RequestOrder from the current counts. Each channel's result leads to
 * onPaySuccess, which asks PayManager to confirm the order, or to onPayFailed; a cancel only shows
 * a toast.
 */
package com.vallenix.android.essay.feature.member.buy;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.essay.fragment.BaseFragment;
import com.vallenix.android.module.pay.data.RequestOrder;
import com.vallenix.android.module.pay.dialog.CheckPayResultProgressDialog;
import com.vallenix.android.router.annotation.Route;

import java.util.LinkedList;
import java.util.List;

import unnamed.AlipayResult;
import unnamed.ErrorAwareSubscriber;
import unnamed.PayChannelView;
import unnamed.PayManager;
import unnamed.PayRequests;
import unnamed.R;
import unnamed.ResultDialog;
import unnamed.UmengStatistics;

@Route("/essay/buy/correct")
public class BuyCorrectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored activity gets its fragment back from the fragment manager, so adding only on
        // a fresh start avoids a second copy in android.R.id.content.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new BuyCorrectFragment())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected int getLayoutId() {
        // No layout of its own: the screen content is the fragment placed in android.R.id.content.
        return 0;
    }

    public static class BuyCorrectFragment extends BaseFragment {
        /**
         * Bound to the same views that bindCountControls wires as EditTexts; both are read through
         * getCount when pricing and ordering.
         */
        @BindView(R.id.single_count)
        TextView singleCount;
        @BindView(R.id.paper_count)
        TextView paperCount;
        private PayChannelView orderPanel;
        private PayManager payManager = new PayManager("gwy");

        /**
         * Handles the Weixin result broadcast registered in onWeixinSelected.
         * payManager.isPaySuccess decides success from the prepay id and code. Code -2 shows the
         * same toast as the Alipay 6001 branch, and anything else goes to onPayFailed.
         */
        private BroadcastReceiver weixinPayReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("pay.weixin".equals(intent.getAction())) {
                    // -97686 is only the fallback when the extra is missing; it is not -2, so such
                    // a broadcast reaches the failure branch unless isPaySuccess accepts it.
                    int code = intent.getIntExtra("key.pay.weixin.errcode", -97686);
                    String prepayId = intent.getStringExtra("key.pay.weixin.prepayId");
                    if (payManager.isPaySuccess(prepayId, code)) {
                        onPaySuccess();
                    } else if (code == -2) {
                        ToastUtils.showShort("\u652f\u4ed8\u53d6\u6d88");
                    } else {
                        onPayFailed(null);
                    }
                }
            }
        };

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View fragmentView = inflater.inflate(R.layout.essay_buy_fragment, container, false);
            fragmentView.findViewById(R.id.back_arrow).setOnClickListener(v -> getActivity().finish());
            // The stub gets its layout and is inflated before PayChannelView and bindCountControls
            // run, so the count fields and buttons exist when they are looked up.
            ViewStub contentViewStub = (ViewStub) fragmentView.findViewById(R.id.content_container);
            contentViewStub.setLayoutResource(R.layout.essay_buy_correct_view);
            contentViewStub.inflate();
            orderPanel = new PayChannelView(fragmentView);

            // Each call pairs one count field with its add and minus buttons.
            bindCountControls(fragmentView, R.id.single_count, R.id.add_single, R.id.minus_single);
            bindCountControls(fragmentView, R.id.paper_count, R.id.add_paper, R.id.minus_paper);

            return fragmentView;
        }

        @Override
        public void onDestroy() {
            // getActivity can be null once detached. LocalBroadcastManager ignores unregistering a
            // receiver it never registered, so this also runs when Weixin was never chosen.
            if (getActivity() != null) {
                LocalBroadcastManager.getInstance(getActivity())
                        .unregisterReceiver(weixinPayReceiver);
            }
            super.onDestroy();
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // orderPanel is created in createView, which runs before this, so the starting amount
            // can be shown from the fields' initial text.
            updatePrice(getCount(singleCount), getCount(paperCount));

            orderPanel.setListener(new PayChannelView.PayActionListener() {

                @Override
                public void onAlipaySelected() {
                    // A null order means both counts are 0, so only the toast is shown and no
                    // payment starts.
                    RequestOrder order = createRequestOrder();
                    if (order == null) {
                        ToastUtils.showShort("\u8bf7\u81f3\u5c11\u9009\u62e9\u4e00\u5957\u6279\u6539");
                        return;
                    }
                    payManager.payWithAlipay(order, PayRequests.createAlipayTask(getActivity()),
                            new ErrorAwareSubscriber<AlipayResult>() {
                                @Override
                                public void onNext(AlipayResult data) {
                                    handleResult(data);
                                }

                                public void handleResult(AlipayResult result) {
                                    super.onNext(result);
                                    // 9000 counts as paid and goes on to confirmation. 6001 only
                                    // shows a toast, leaving the screen and counts as they were.
                                    // Any other status is a failure.
                                    if (TextUtils.equals("9000", result.getResultStatus())) {
                                        onPaySuccess();
                                    } else {
                                        // 6001 取消支付
                                        if (TextUtils.equals("6001", result.getResultStatus())) {
                                            ToastUtils.showShort("\u652f\u4ed8\u53d6\u6d88");
                                        } else {
                                            onPayFailed(null);
                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    super.onError(throwable);
                                    // Errors from the payment task open the same failure dialog as
                                    // a non-success status.
                                    onPayFailed(throwable);
                                }
                            });
                }


                @Override
                public void onWeixinSelected() {
                    RequestOrder order = createRequestOrder();
                    if (order == null) {
                        ToastUtils.showShort("\u8bf7\u81f3\u5c11\u9009\u62e9\u4e00\u5957\u6279\u6539");
                        return;
                    }
                    // Registered before the payment starts, so the result broadcast is not missed.
                    // Any earlier registration is dropped first so the receiver is held only once.
                    LocalBroadcastManager.getInstance(getActivity())
                            .unregisterReceiver(weixinPayReceiver);
                    LocalBroadcastManager.getInstance(getActivity())
                            .registerReceiver(weixinPayReceiver, new IntentFilter("pay.weixin"));
                    payManager.payWithWeixin(order,
                            PayRequests.createWeixinApi(getActivity()),
                            () -> ToastUtils.showShort("\u652f\u4ed8\u5931\u8d25"));
                }

                // Adds one item per non-zero count, each with content type 2 and its fixed product
                // id, and sums the fee at the same rates as updatePrice. For 3 singles and 2
                // papers, payFee is 3 * 1 + 2 * 9 = 21. With both counts at 0 the list stays empty
                // and null is returned.
                private RequestOrder createRequestOrder() {
                    RequestOrder order = null;
                    List<RequestOrder.Item> items = new LinkedList<>();
                    float payFee = 0;
                    if (getCount(singleCount) > 0) {
                        RequestOrder.Item product = new RequestOrder.Item();
                        product.setContentType(2);
                        product.setProductId(200002L);
                        product.setQuantity(getCount(singleCount));
                        payFee += product.getQuantity() * 1;
                        items.add(product);
                    }
                    if (getCount(paperCount) > 0) {
                        RequestOrder.Item product = new RequestOrder.Item();
                        product.setContentType(2);
                        product.setProductId(200001L);
                        product.setQuantity(getCount(paperCount));
                        payFee += product.getQuantity() * 9;
                        items.add(product);
                    }
                    if (!ObjectUtils.isEmpty(items)) {
                        order = new RequestOrder();
                        order.setContents(items);
                        order.setPayFee(payFee);
                        // Pay fee and total fee are the same sum; counts stay at or below 999, so
                        // the float total is at most 9990 and stays an exact whole number.
                        order.setTotalFee(payFee);
                        order.setSignAgreement(true);
                    }
                    return order;
                }

            });
        }

        /**
         * 批改数量控制.
         */
        private void bindCountControls(View fragmentView, @IdRes int valueField,
                                       @IdRes int addAction, @IdRes int minusAction) {
            // Wires one count field: add and minus rewrite its text, the filter limits typed
            // input, and the watcher keeps the buttons and the price in step with every change.
            final EditText countEditText = (EditText) fragmentView.findViewById(valueField);
            final View addButton = fragmentView.findViewById(addAction);
            addButton.setOnClickListener(v -> {
                int count = getCount(countEditText);
                // Add has no cap of its own; the watcher below disables this button once the count
                // reaches 999.
                countEditText.setText(String.valueOf(count + 1));
            });
            final View minusButton = fragmentView.findViewById(minusAction);
            minusButton.setOnClickListener(v -> {
                int count = getCount(countEditText);
                // Clamped so the count never drops below 0; empty text counts as 0, so minus on an
                // empty field gives 0.
                countEditText.setText(String.valueOf(Math.max(0, count - 1)));
            });
            countEditText.setFilters(new InputFilter[]{
                    new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                                   int dstart, int dend) {
                            try {
                                // Parses the existing text with the new characters appended at the
                                // end, whatever dstart and dend are: with "12" typed into by "3",
                                // 123 passes; with "99" pasted onto "99", 9999 fails. Returning
                                // null keeps the edit and "" drops it, so non-digits, which fail
                                // to parse, are dropped too.
                                int input = Integer.parseInt(dest.toString() + source.toString());
                                if (isInRange(0, 999, input))
                                    return null;
                            } catch (NumberFormatException nfe) {
                            }
                            return "";
                        }

                        private boolean isInRange(int a, int b, int c) {
                            // Inclusive at both ends and accepts the bounds in either order, so
                            // (0, 999, c) holds for 0 <= c <= 999.
                            return b > a ? c >= a && c <= b : c >= b && c <= a;
                        }
                    }
            });
            countEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int count = getCount(countEditText);
                    // The buttons follow this field's count, but the price is recomputed from both
                    // fields because the total depends on each.
                    minusButton.setEnabled(count > 0);
                    addButton.setEnabled(count < 999);
                    updatePrice(getCount(singleCount), getCount(paperCount));
                }
            });
        }

        private void updatePrice(int singleCount, int paperCount) {
            // One unit per single and nine per paper: 2 singles and 1 paper show 2 + 9 = 11.
            orderPanel.setAmount(singleCount * 1 + paperCount * 9);
        }

        private int getCount(TextView countEditText) {
            // Empty or unparseable text counts as 0, so pricing and ordering do not throw on a
            // cleared field.
            String s = countEditText.getText().toString();
            try {
                return Integer.parseInt(s);
            } catch (Exception e) {
                return 0;
            }
        }

        private void onPaySuccess() {
            if (getActivity() != null) {
                // The progress dialog stays up until queryPaid calls back. The callback checks
                // getActivity again because it can arrive after the fragment is detached.
                getFbActivity().getContextDelegate().showDialog(CheckPayResultProgressDialog.class, null);
                payManager.queryPaid(order -> {
                    if (getActivity() != null) {
                        getFbActivity().getContextDelegate().dismissDialog(CheckPayResultProgressDialog.class);
                        // A confirmed order finishes the activity with RESULT_OK after the success
                        // dialog; otherwise the paying dialog finishes it without setting a
                        // result.
                        if (order) {
                            ResultDialog.showSuccess(getActivity(), () -> {
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            });
                        } else {
                            ResultDialog.showPaying(getActivity(), () ->
                                    getActivity().finish());
                        }
                    }
                    // Hands the confirmation flag back to queryPaid unchanged.
                    return order;
                });
                // Logged as soon as the confirmation query starts, not inside its callback.
                UmengStatistics.onEventWithId(10020405L, new Object[]{"\u72b6\u6001", "\u8d2d\u4e70\u6210\u529f"});
            }
        }

        private void onPayFailed(Throwable e) {
            if (getActivity() != null) {
                // The failure dialog's action hands control back to orderPanel.onPayClick when the
                // panel still exists.
                ResultDialog.showFailure(getActivity(), () -> {
                    if (orderPanel != null) {
                        orderPanel.onPayClick();
                    }
                });
                UmengStatistics.onEventWithId(10020405L, new Object[]{"\u72b6\u6001", "\u8d2d\u4e70\u5931\u8d25"});
            }
        }
    }
}
