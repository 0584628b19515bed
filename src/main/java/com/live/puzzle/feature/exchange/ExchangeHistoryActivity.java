/*
 * Shows the user's coupon exchange history in a vertical list. onCreate wires the adapter, an
 * overlap decoration and two observers on ExchangeHistoryViewModel: loaded data goes to
 * renderList, while errors produce a toast and then renderError. Both paths close the
 * LoadingDataDialog first. Both also switch between the list and a single hint text, so after any
 * result one of the two is shown and the other is hidden.
 */
package com.live.puzzle.feature.exchange;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.live.puzzle.R;
import com.live.puzzle.feature.exchange.data.UserCoupon;

import java.util.List;

import unnamed.UiUtils;

public class ExchangeHistoryActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.hint)
    TextView hintTv;


    private ExchangeCouponAdapter adapter;
    private ExchangeHistoryViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ExchangeCouponAdapter(2);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Pulls each row up by 15dp so consecutive items overlap, while the last item keeps its
        // normal bottom; with three items, positions 0 and 1 get -15dp and position 2 gets none.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int count = parent.getAdapter().getItemCount();
                int pos = parent.getChildAdapterPosition(view);

                if (pos < count - 1) {
                    outRect.bottom = -SizeUtils.dp2px(15f);
                }
            }
        });

        viewModel = new ExchangeHistoryViewModel();
        // Both observers dismiss the loading dialog before rendering, so it closes on success and
        // on failure alike.
        viewModel.getData().observe(this, list -> {
            getContextDelegate().dismissDialog(LoadingDataDialog.class);
            renderList(list);
        });
        viewModel.getError().observe(this, throwable -> {
            getContextDelegate().dismissDialog(LoadingDataDialog.class);
            UiUtils.showToast(throwable.getMessage());
            renderError();
        });
    }

    /**
     * A null or empty list counts as no history and shows the hint instead of an empty list;
     * otherwise the adapter receives the whole list and redraws every row through
     * notifyDataSetChanged.
     */
    private void renderList(List<UserCoupon> list) {
        if (ObjectUtils.isEmpty(list)) {
            recyclerView.setVisibility(View.GONE);
            hintTv.setVisibility(View.VISIBLE);
            hintTv.setText("当前暂无兑换记录");
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            hintTv.setVisibility(View.GONE);
            adapter.setUserCoupons(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the list even if earlier data was on screen, leaving only the failure hint next to the
     * toast.
     */
    private void renderError() {
        recyclerView.setVisibility(View.GONE);
        hintTv.setVisibility(View.VISIBLE);
        hintTv.setText("加载失败");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_puzzle_exchange_history;
    }
}
