/*
 * Shows user orders in a load-more list. Each item gets a holder inflated from pay_order_item.
 * Binding casts the item to UserOrder and passes it to PayOrderViewHolder.bind, together with the
 * click listener given at construction.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.vallenix.android.module.pay.orderlist.UserOrder;

/**
 *
 * orders adapter
 */

public class OrderListAdapter extends LoadMoreAdapter {

    private final OnOrderClickListener listener;

    public OrderListAdapter(LoadTrigger loadTrigger, OnOrderClickListener onClickListener) {
        super(loadTrigger);
        this.listener = onClickListener;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createOrderViewHolder(parent, viewType);
    }


    @Override
    protected void bindItem(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds as long as createItemViewHolder is not overridden, since
        // createOrderViewHolder's return type is PayOrderViewHolder.
        bindOrderViewHolder((PayOrderViewHolder) holder, position);
    }

    protected PayOrderViewHolder createOrderViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false applies the parent's layout params while leaving it to
        // RecyclerView to attach the view.
        return new PayOrderViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pay_order_item, parent, false));
    }

    protected void bindOrderViewHolder(@NonNull PayOrderViewHolder holder, int position) {
        holder.bind((UserOrder) getItem(position), listener);
    }

    /**
     * Called by PayOrderViewHolder when an order's cancel button is tapped.
     */
    public interface OnOrderClickListener {
        void onOrderClick(UserOrder order);
    }
}
