package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Row of the essay order list. An OrderItem holds no fields of its own, so there is nothing to bind.
 */
public class OrderItemViewHolder extends RecyclerView.ViewHolder {

    public OrderItemViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.essay_order_item, parent, false));
    }
}
