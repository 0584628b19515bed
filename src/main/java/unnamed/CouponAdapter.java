/*
 * Shows a paged list of coupons in a RecyclerView, optionally preceded by one text header row, and
 * tracks which coupon is currently selected. getItemCount, getItemViewType and bindItem all
 * consult hasHeader, and when the header is present they shift coupon indices by one. Picking a
 * coupon in a row updates selectedCouponId and redraws every row. It then returns the coupon,
 * passed through couponConverter when one is set. Tag drawables are shared across rows through
 * drawableCache.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.vallenix.android.module.pay.couponlist.CouponViewHolder;
import com.vallenix.android.module.pay.data.Coupon;

import java.util.Map;
import java.util.WeakHashMap;

public class CouponAdapter extends LoadMoreAdapter<Coupon, RecyclerView.ViewHolder> {

    /**
     * Returned for position 0 when the header is shown; createItemViewHolder uses it to build a
     * bare TextView holder instead of a coupon row.
     */
    private static final int TYPE_TEXT_HEADER = 12;
    private String selectedCouponId;
    private final boolean selectable;
    private final String headerText;
    /**
     * Handed to every CouponViewHolder so that all rows work from one shared map of drawables.
     */
    private final Map<String, Drawable> drawableCache = new WeakHashMap<>();
    private ResultCallback<Coupon, Coupon> couponConverter;

    public CouponAdapter(LoadTrigger loadTrigger, String selectedCouponId, boolean selectable, String text) {
        super(loadTrigger);
        this.selectable = selectable;
        this.headerText = text;
        this.selectedCouponId = selectedCouponId;
    }

    /**
     * No selection, not selectable and no header text, so hasHeader is always false for an adapter
     * built this way.
     */
    public CouponAdapter(LoadTrigger loadTrigger) {
        this(loadTrigger, null, false, null);
    }

    /**
     * @param callback converts a coupon when it is picked from the list; may be null.
     */
    public void setCouponConverter(ResultCallback<Coupon, Coupon> callback) {
        this.couponConverter = callback;
    }

    @Override
    public int getItemCount() {
        if (hasHeader()) {
            return super.getItemCount() + 1;
        } else {
            return super.getItemCount();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader() && position == 0) {
            return TYPE_TEXT_HEADER;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TEXT_HEADER) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        } else {
            return new CouponViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_coupon_item, parent, false),
                    drawableCache);
        }
    }

    @Override
    protected void bindItem(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CouponViewHolder) {
            // With a header, list position 1 maps to item 0; without one, positions map directly
            // to items.
            Coupon coupon = getItem(hasHeader() ? position - 1 : position);
            CouponViewHolder couponViewHolder = (CouponViewHolder) holder;
            // A row is marked selected only when the adapter is selectable and its id equals
            // selectedCouponId; TextUtils.equals treats two nulls as equal.
            couponViewHolder.bind(coupon, selectable, selectable && TextUtils.equals(coupon.getCouponId(), selectedCouponId), (item) -> {
                selectedCouponId = item != null ? item.getCouponId() : null;
                // A full refresh is needed because both the newly picked row and the previously
                // selected row must re-bind.
                notifyDataSetChanged();
                if (couponConverter != null) {
                    return couponConverter.call(item);
                } else {
                    return item;
                }
            });
        } else {
            // Any holder that is not a CouponViewHolder is the header holder built for
            // TYPE_TEXT_HEADER.
            TextView header = (TextView) holder.itemView;
            header.setPadding(SizeUtils.dp2px(15), SizeUtils.dp2px(15), SizeUtils.dp2px(15), SizeUtils.dp2px(10));
            header.setTextSize(14);
            header.setTextColor(Utils.getApp().getResources().getColor(R.color.new_text_black));
            header.setText(headerText);
        }
    }

    private boolean hasHeader() {
        // Needs at least one coupon, so an empty list reports a count of 0 rather than a lone
        // header.
        return !TextUtils.isEmpty(headerText) && super.getItemCount() > 0;
    }
}
