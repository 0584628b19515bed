/*
 * Shows one page of coupons for an order, either the ones that fit it or the ones that do not, as
 * chosen by the "KEY_COUPON_STATUS" argument. createContentView builds the paging layout and its
 * empty-state view first. onActivityCreated then reads the same arguments, wires a
 * CouponsViewModel with an AvailableCouponFetcher into a CouponAdapter, binds both to the
 * PagingView and starts the first refresh. Only the available page allows picking, and a picked
 * coupon is passed up to a SelectCouponGroupActivity host. Both callbacks need a non-null
 * arguments bundle.
 */
package com.vallenix.android.module.pay.couponlist;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import unnamed.R;

import com.blankj.utilcode.util.SizeUtils;
import com.vallenix.android.common.fragment.FbFragment;
import com.vallenix.android.module.pay.data.Coupon;
import com.vallenix.android.module.pay.data.RequestOrder;

import unnamed.LoadMoreAdapter;
import unnamed.LoadMoreCallback;
import unnamed.CouponAdapter;
import unnamed.PagingView;
import unnamed.PayFailView;

public class SelectCouponsFragment extends FbFragment {

    @BindView(R.id.list_view)
    RecyclerView recyclerView;

    /**
     * Created with the fragment so that the same instance inflates the root view in
     * createContentView and is later bound and refreshed in onActivityCreated.
     */
    private PagingView<Coupon, Integer, RecyclerView.ViewHolder> pagingView = new PagingView<>();

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                                    Bundle savedInstanceState) {
        View rootView = pagingView.inflateView(inflater, container);
        // STATUS_UNAVAILABLE gets its own empty message; every other status falls back to the
        // available-coupon message.
        pagingView.setLoadStateView(new PayFailView(rootView, getEmptyHint(getArguments().getInt("KEY_COUPON_STATUS"))));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        int couponStatus = getArguments().getInt("KEY_COUPON_STATUS");
        // The coupon already chosen for this order is stored under the class name as key; when it
        // is absent, no id is preselected.
        Coupon preSelectedCoupon = (Coupon) getArguments().getSerializable(Coupon.class.getName());
        RequestOrder order = (RequestOrder) getArguments().getSerializable(RequestOrder.class.getName());
        // Falls back to the literal default when the caller put no prefix in the arguments.
        String kePrefix = getArguments().getString("KEY_KE_PREFIX", "gwy");

        CouponsViewModel.AvailableCouponFetcher couponFetcher = new CouponsViewModel.AvailableCouponFetcher(
                couponStatus,
                kePrefix,
                order);

        CouponsViewModel couponViewModel = new CouponsViewModel(couponFetcher);
        LoadMoreAdapter.LoadTrigger loadTrigger = LoadMoreCallback.create(couponViewModel);

        String preSelectedCouponId = preSelectedCoupon != null ? preSelectedCoupon.getCouponId() : null;
        // Only STATUS_AVAILABLE enables picking; any other status, including STATUS_UNAVAILABLE,
        // makes the list view-only.
        boolean isSelectionEnable = couponStatus == Coupon.STATUS_AVAILABLE;
        String introductionText = getSelectionHint(couponStatus);

        CouponAdapter couponAdapter = new CouponAdapter(loadTrigger, preSelectedCouponId, isSelectionEnable, introductionText);
        // The converter returns the coupon unchanged and, as a side effect, reports it to the host
        // when the host is a SelectCouponGroupActivity; under any other host only the pass-through
        // happens.
        couponAdapter.setCouponConverter(coupon -> {
            if (getActivity() instanceof SelectCouponGroupActivity) {
                ((SelectCouponGroupActivity) getActivity()).setPreSelectedCoupon(coupon);
            }

            return coupon;
        });
        // The first page is requested right after binding, so loading starts as soon as the
        // activity exists.
        this.pagingView.bind(this, couponViewModel, couponAdapter).refresh();

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // items overlap the next one, except for the last two
                int itemCount = parent.getAdapter().getItemCount();
                // With 5 items, positions 0 to 2 get a 10dp negative bottom offset and overlap
                // their successor, while positions 3 and 4 keep normal spacing.
                if (parent.getChildAdapterPosition(view) < itemCount - 2) {
                    outRect.bottom = -SizeUtils.dp2px(10);
                }
            }
        });
    }

    /**
     * Only STATUS_UNAVAILABLE differs, so statuses such as STATUS_UNUSED also get the
     * available-coupon text.
     */
    private static String getEmptyHint(int couponStatus) {
        switch (couponStatus) {
            case Coupon.STATUS_UNAVAILABLE:
                return "很遗憾，暂无不可用优惠券";

            case Coupon.STATUS_AVAILABLE:
            default:
                return "很遗憾，暂无可用优惠券";
        }
    }

    /**
     * Supplies the introduction line passed to the adapter, split the same way as getEmptyHint:
     * unavailable versus everything else.
     */
    private static String getSelectionHint(int couponStatus) {
        switch (couponStatus) {
            case Coupon.STATUS_UNAVAILABLE:
                return "本单暂不可用";

            case Coupon.STATUS_AVAILABLE:
            default:
                return "已为您选择1张优惠券";
        }
    }
}
