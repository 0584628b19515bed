/*
 * Holds one list of ExchangeCoupon rows for either the exchange page or the history page. It
 * creates a holder per row, passing the page type and a shared type-icon cache, and it rebinds the
 * click listener on each bind. History data arrives as UserCoupon and is converted first.
 */
package com.live.puzzle.feature.exchange;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.live.puzzle.R;
import com.live.puzzle.feature.exchange.data.ExchangeCoupon;
import com.live.puzzle.feature.exchange.data.UserCoupon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ExchangeCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_EXCHANGE = 1;
    public static final int TYPE_HISTORY = 2;

    private int pageType;
    private List<ExchangeCoupon> items = new ArrayList<>();
    private OnCouponClickListener onCouponClickListener;
    /**
     * Shared by every holder; its keys are weakly held strings, so entries may disappear at any
     * time and createTypeDrawable rebuilds the drawable on a miss.
     */
    private final Map<String, Drawable> typeIconCache = new WeakHashMap<>();


    public ExchangeCouponAdapter(int pageType) {
        this.pageType = pageType;
    }

    /**
     * Copies the list and treats null as empty; callers must notify the adapter afterwards.
     */
    public void setData(List<ExchangeCoupon> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
    }

    public void setUserCoupons(List<UserCoupon> coupons) {
        items.clear();
        if (coupons != null) {
            for (UserCoupon uc: coupons) {
                items.add(CouponUtils.convertExchangeCoupon(uc));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_puzzle_exchange_coupon, parent, false);
        return new ExchangeCouponHolder(view, pageType, typeIconCache);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ExchangeCouponHolder couponHolder = (ExchangeCouponHolder) holder;
        // Set on each bind because holders are recycled across rows.
        couponHolder.setOnCouponClickListener(onCouponClickListener);
        couponHolder.bindData(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnCouponClickListener(OnCouponClickListener onCouponClickListener) {
        this.onCouponClickListener = onCouponClickListener;
    }
}
