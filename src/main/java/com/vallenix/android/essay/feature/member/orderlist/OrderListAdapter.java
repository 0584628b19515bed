/*
 * Fills in the item hooks of the paging base adapter, which receives the LoadTrigger and handles
 * the paging itself.
 */
package com.vallenix.android.essay.feature.member.orderlist;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import unnamed.LoadMoreAdapter;
import unnamed.OrderItemViewHolder;

/**
 * Paging adapter of the essay order list, one OrderItemViewHolder per OrderItem.
 */
public class OrderListAdapter extends LoadMoreAdapter<OrderItem, OrderItemViewHolder> {

    /**
     * The trigger goes to LoadMoreAdapter unchanged.
     */
    public OrderListAdapter(LoadTrigger loadTrigger) {
        super(loadTrigger);
    }

    @Override
    protected OrderItemViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type gets the same holder, built from the parent.
        return new OrderItemViewHolder(parent);
    }

    @Override
    protected void bindItem(@NonNull OrderItemViewHolder holder, int position) {
    }
}
