/*
 * Renders one user order row: header text, outlined action buttons, a status-dependent button set
 * and one child view per order item. Clicks route to the order detail or logistics detail pages.
 * bind sets every part on each call, so a recycled view carries nothing over from its previous
 * order. bindPayFee runs last, so point orders replace the money texts written at the top.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.vallenix.android.module.pay.orderlist.UserOrder;
import com.vallenix.android.module.pay.orderlist.UserOrderItem;
import com.vallenix.android.module.pay.orderlist.UserOrderLogisticsInfo;

import java.util.Locale;

public class PayOrderViewHolder extends RecyclerView.ViewHolder {
    public PayOrderViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(final UserOrder order, final OrderListAdapter.OnOrderClickListener listener) {
        ViewBinder viewBinder = new ViewBinder(this.itemView);
        // Pay and logistics get an orange outline and cancel a grey one. Cancel only reports the
        // order to the adapter's listener, which decides what cancelling does.
        viewBinder.setText(R.id.order_id, String.format(Locale.CHINA, "订单编号：%d", order.getId()))
                .setText(R.id.product_count, String.format("共%d件商品，实付款:", order.getItems().size()))
                .setText(R.id.pay_fee, String.format("%.2f", order.getPayFee()))
                .setBackground(R.id.pay, borderDrawable(0xFFFF9319))
                .setBackground(R.id.cancel, borderDrawable(0xFFA1A1A1))
                .setBackground(R.id.logistics, borderDrawable(0xFFFF9319))
                .setClickListener(R.id.cancel,new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onOrderClick(order);
                    }
                })
                .setClickListener(R.id.logistics, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Nothing happens when the order has no logistics info or no URL. This
                        // matches the default status case below, which shows this button only when
                        // a URL exists.
                        UserOrderLogisticsInfo logisticsInfo = order.getLogisticsInfo();
                        if (logisticsInfo == null || TextUtils.isEmpty(logisticsInfo.getLogisticsUrl())) {
                            return ;
                        }
                        // fix runs on the object itself before it is handed to the route as a
                        // parameter.
                        logisticsInfo.fix();
                        RouteRequest routeRequest = new RouteRequest.Builder().setUrl("/logistics/detail")
                                .putParam("logisticsInfo", logisticsInfo).build();
                        Router.getInstance().route(view.getContext(), routeRequest);
                    }
                });
        // Button sets by status: -1 hides all three buttons. 0 shows cancel and pay until the
        // expiry time passes, then hides all three. Any other value shows only logistics, and only
        // when a logistics URL is present. Every branch sets the status text and all three
        // visibilities, so no state leaks from a recycled row.
        switch (order.getStatus()) {
            case -1:
                viewBinder.setText(R.id.status, order.getStatusStr())
                        .setVisibility(R.id.cancel, View.GONE)
                        .setVisibility(R.id.logistics, View.GONE)
                        .setVisibility(R.id.pay, View.GONE);
                break;
            case 0:
                // Compares the device clock in milliseconds with the expiry, so an order expiring
                // at 1000 and shown at 1001 falls into the hidden branch.
                if (System.currentTimeMillis() > order.getExpiredTime()) {
                    viewBinder.setText(R.id.status, order.getStatusStr())
                            .setVisibility(R.id.cancel, View.GONE)
                            .setVisibility(R.id.logistics, View.GONE)
                            .setVisibility(R.id.pay, View.GONE);
                    break;
                }
                viewBinder.setText(R.id.status, order.getStatusStr())
                        .setVisibility(R.id.cancel, View.VISIBLE)
                        .setVisibility(R.id.logistics, View.GONE)
                        .setVisibility(R.id.pay, View.VISIBLE);
                break;
            default:
                viewBinder.setText(R.id.status, order.getStatusStr())
                        .setVisibility(R.id.cancel, View.GONE)
                        .setVisibility(R.id.logistics,
                                order.getLogisticsInfo() == null
                                        || !ObjectUtils.isNotEmpty(order.getLogisticsInfo().getLogisticsUrl())
                                        ? View.GONE : View.VISIBLE)
                        .setVisibility(R.id.pay, View.GONE);
        }
        fillItems(order);
        // Tapping the row and tapping pay open the same detail page; only the label logged with
        // the statistics event differs.
        this.itemView.setOnClickListener(details(order, "订单详情"));
        viewBinder.setClickListener(R.id.pay, details(order, "立即支付"));
        bindPayFee(order, viewBinder);
    }

    /**
     * Runs after the texts set in bind. For point orders it overwrites product_count and pay_fee
     * with the point wording and the integer point count, e.g. "300" instead of "12.50".
     */
    private void bindPayFee(UserOrder order, ViewBinder binder) {
        TextView tv = (TextView) binder.findView(R.id.pay_fee);
        if (!order.isPoint()) {
            // Clearing the icon is needed because a recycled view may still show the point icon
            // from a previous point order.
            tv.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            return;
        }
        Drawable s=Utils.getApp().getResources().getDrawable(R.drawable.pay_point);
        tv.setCompoundDrawablesWithIntrinsicBounds(s,null,null,null);
        binder.setText(R.id.product_count, String.format("共%d件商品，消耗粉币:",order.getItems().size()))
                .setText(R.id.pay_fee,String.format("%d", order.getPayPoint()));
    }

    /**
     * Builds a listener that routes to the order detail page, passing the order and request code
     * 100, and logs a statistics event whose value is str.
     */
    private View.OnClickListener details(final UserOrder order, final String str) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouteRequest routeRequest = new RouteRequest.Builder().setUrl("/pay/orders/detail")
                        .putParam("userOrder", order)
                        .setRequestCode(100)
                        .build();
                Router.getInstance().route(itemView.getContext(), routeRequest);
                Statistics2.onEventWithId(40011302L, "选择操作", str);
            }
        };
    }

    private void fillItems(UserOrder order) {
        // Item views are rebuilt from scratch on each bind; removeAllViews stops rows from a
        // recycled holder piling up under a new order.
        LinearLayout itemParent = itemView.findViewById(R.id.items);
        itemParent.removeAllViews();
        if (ObjectUtils.isEmpty(order.getItems())) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
        for (UserOrderItem item : order.getItems()) {
            // Picks a layout per item: content type 9 uses the point layout, then an item with a
            // non-null lecture summary uses the lecture layout, and anything else the simple
            // title-and-price layout. The checks run in that order, so a type-9 item with a
            // lecture summary still gets the point layout.
            if (item.getContentType() == 9) {
                View pointItem = inflater.inflate(R.layout.order_detail_point, itemParent, false);
                bindPointItem(pointItem, item);
                itemParent.addView(pointItem);
            } else if (item.getLectureSummary() != null) {
                View lectureItem = inflater.inflate(R.layout.order_item_lecture, itemParent, false);
                bindLectureItem(lectureItem, item);
                itemParent.addView(lectureItem);
            } else {
                View simpleView = inflater.inflate(R.layout.pay_order_item_simple, itemParent, false);
                bindSimpleItem(simpleView, item);
                itemParent.addView(simpleView);
            }
        }
    }

    private void bindPointItem(View pointItem, UserOrderItem item) {
        // Background and padding are cleared so the reused layout sits flush inside this row.
        pointItem.setBackground(null);
        pointItem.setPadding(0, 0, 0, 0);
        ImageView thumbnail = pointItem.findViewById(R.id.thumbnail);
        // The thumbnail is hidden when the URL is null or empty. The view is freshly inflated, so
        // it never needs resetting to visible.
        if (TextUtils.isEmpty(item.getContentThumbUrl())) {
            thumbnail.setVisibility(View.GONE);
        } else {
            GlideLoader.with(pointItem).load(item.getContentThumbUrl()).into(thumbnail);
        }
        TextView title = pointItem.findViewById(R.id.title);
        title.setText(item.getContentTitle());
        // INVISIBLE rather than GONE keeps the point view's space in the layout.
        pointItem.findViewById(R.id.point).setVisibility(View.INVISIBLE);
    }

    private void bindLectureItem(View lectureItem, UserOrderItem item) {
        LectureItemBinder.bindLecture(lectureItem, item);
    }

    private void bindSimpleItem(View simpleView, UserOrderItem item) {
        simpleView.setBackgroundColor(Color.TRANSPARENT);
        // The price is shown with two decimals in the default locale, e.g. 9.5 as "9.50".
        new ViewBinder(simpleView).setText(R.id.title, item.getContentTitle())
                .setText(R.id.price, String.format(Locale.getDefault(), "%.2f", item.getPayFee()));
    }

    /**
     * Builds an outline with a transparent fill, a 1-pixel stroke in the given color and all four
     * corners rounded by 10dp. The eight radii are an x and a y value for each corner.
     */
    private Drawable borderDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(new float[]{SizeUtils.dp2px(10), SizeUtils.dp2px(10), SizeUtils.dp2px(10),
                SizeUtils.dp2px(10), SizeUtils.dp2px(10), SizeUtils.dp2px(10), SizeUtils.dp2px(10), SizeUtils.dp2px(10)});
        drawable.setColor(Color.TRANSPARENT);
        drawable.setStroke(1, color);
        return drawable;
    }
}
