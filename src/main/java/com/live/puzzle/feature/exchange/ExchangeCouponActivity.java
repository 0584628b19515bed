/*
 * Shows the exchangeable coupon list and the balance. A loading dialog stays up until
 * ExchangeCouponViewModel posts data or an error. Tapping a coupon opens ExchangeDialog, and its
 * confirm calls ExchangeApi. The outcome is shown in PayResultDialog, and a success also refreshes
 * the view model so the list and balance reload.
 */
package com.live.puzzle.feature.exchange;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.live.puzzle.R;
import com.live.puzzle.api.ExchangeApi;
import com.live.puzzle.feature.exchange.data.ExchangeCoupon;
import com.live.puzzle.feature.exchange.data.ExchangeData;
import com.live.puzzle.utils.PuzzleUtils;

import unnamed.Statistics2;
import unnamed.UiUtils;

public class ExchangeCouponActivity extends BaseActivity {

    /**
     * Bundle key shared by showPayResultDialog and PayResultDialog for the success flag.
     */
    public static final String PAY_SUCC = "pay.succ";

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.balance_value)
    TextView balanceValue;
    @BindView(R.id.history_tv)
    TextView historyTv;
    @BindView(R.id.top_layout)
    ViewGroup topLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private ExchangeCouponAdapter adapter;
    private ExchangeCouponViewModel viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_puzzle_exchange_coupon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ExchangeCouponAdapter(ExchangeCouponAdapter.TYPE_EXCHANGE);
        // On TYPE_EXCHANGE pages the holder calls this only for coupons that can be exchanged.
        adapter.setOnCouponClickListener(this::showExchangeConfirmDialog);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemCount = parent.getAdapter().getItemCount();
                int position = parent.getChildAdapterPosition(view);
                // Every row except the last gets a negative 15dp bottom offset, so consecutive
                // cards overlap by that amount.
                if (position < itemCount -1) {
                    outRect.bottom = -SizeUtils.dp2px(15);
                }
            }
        });

        // Shown before observing so that both the data callback and the error callback can dismiss
        // it.
        getContextDelegate().showDialog(LoadingDataDialog.class);
        viewModel = new ExchangeCouponViewModel();
        // getData starts the first load when the view model holds no value yet.
        viewModel.getData().observe(this, data -> {
            getContextDelegate().dismissDialog(LoadingDataDialog.class);
            render(data);
        });
        viewModel.getError().observe(this, error -> {
            getContextDelegate().dismissDialog(LoadingDataDialog.class);
            UiUtils.showToast(error.getMessage());
        });
        historyTv.setOnClickListener(v -> showHistory());
    }

    private void render(ExchangeData data) {
        adapter.setData(data.getCouponList());
        // setData does not notify the adapter, so this call is required for the list to redraw.
        adapter.notifyDataSetChanged();
        balanceValue.setText("￥" + PuzzleUtils.getMoneyStr(data.getBalance()));
    }

    private void showHistory() {
        startActivity(new Intent(this, ExchangeHistoryActivity.class));
    }

    private void showExchangeConfirmDialog(ExchangeCoupon coupon) {
        // Records a Statistics2 event before the dialog opens.
        Statistics2.onEventWithId(40010811L, new Object[0]);
        ExchangeDialog dialog = getContextDelegate().showDialog(ExchangeDialog.class);
        // The exchange runs only when the dialog reports confirmation through this listener.
        dialog.setOnExchangeListener(() -> exchange(coupon));
    }

    private void exchange(ExchangeCoupon coupon) {
        new ExchangeApi(coupon.getId()) {
            @Override
            protected void onSuccess(String data) {
                super.onSuccess(data);
                showPayResultDialog(true);
                // Refresh reloads coupons and balance after a successful exchange; a failure
                // leaves the list as it is.
                viewModel.refresh();
            }


            @Override
            public void onFailed(int errCode, String msg) {
                super.onFailed(errCode, msg);
                showPayResultDialog(false);
            }
        }.call(this);
    }

    private void showPayResultDialog(boolean isSucc) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(PAY_SUCC, isSucc);
        mContextDelegate.showDialog(PayResultDialog.class, bundle);
    }

    /**
     * Result dialog whose title comes from the PAY_SUCC argument; the arguments bundle must be
     * present, because onCreate reads it directly.
     */
    public static class PayResultDialog extends FbAlertDialogFragment {

        private boolean isPaySucc;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            isPaySucc = getArguments().getBoolean(PAY_SUCC);
        }

        @Override
        protected String getTitle() {
            return isPaySucc ? "支付成功" : "支付失败";
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return "知道了";
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            // No negative label, so only the acknowledge label is supplied.
            return null;
        }
    }

}
