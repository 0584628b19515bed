/*
 * Shows the user's coupons of one status as a paged list. The status comes from the
 * KEY_COUPON_STATUS argument and is used twice: to choose the empty-list text, and to build the
 * StatusCouponFetcher behind a CouponsViewModel, which the PagingView binds and refreshes.
 */
package com.vallenix.android.module.pay.couponlist;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.vallenix.android.common.fragment.FbFragment;
import com.vallenix.android.module.pay.data.Coupon;

import unnamed.CouponAdapter;
import unnamed.PagingView;
import unnamed.PayFailView;
import unnamed.R;
import unnamed.RefreshCallback;

public class CouponsFragment extends FbFragment {

    @BindView(R.id.list_view)
    RecyclerView recyclerView;

    /**
     * Holds the list layout and the load-state view. It is created with the fragment but bound
     * only in onActivityCreated.
     */
    private PagingView<Coupon, Integer, RecyclerView.ViewHolder> adapter = new PagingView<>();

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View contentView = adapter.inflateView(inflater, container);

        adapter.setLoadStateView(
                new PayFailView(contentView, emptyText(getArguments().getInt("KEY_COUPON_STATUS"))));
        return contentView;
    }

    /**
     * Status -1 and status 1 each get their own empty text. Any other status, including a missing
     * argument that getInt reads as 0, gets the third text.
     */
    private static String emptyText(int couponStatus) {
        switch (couponStatus) {
            case -1:
                return "暂无已过期的优惠券";

            case 1:
                return "暂无已使用的优惠券";

            default:
                return "暂无未使用的优惠券";
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int couponStatus = getArguments().getInt("KEY_COUPON_STATUS");
        CouponsViewModel viewModel = new CouponsViewModel(
                new CouponsViewModel.StatusCouponFetcher(couponStatus));
        // refresh starts loading the first page, at offset 0.
        adapter.bind(this, viewModel,
                new CouponAdapter(RefreshCallback.create(viewModel))).refresh();
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int count = parent.getAdapter().getItemCount();
                // A negative bottom offset pulls each item 10dp up over the next one, except at
                // the last two positions. For example, with 5 items, positions 0 to 2 overlap and
                // positions 3 and 4 keep normal spacing.
                if (parent.getChildAdapterPosition(view) < count - 2) {
                    outRect.bottom = -SizeUtils.dp2px(10);
                }
            }
        });
    }
}
