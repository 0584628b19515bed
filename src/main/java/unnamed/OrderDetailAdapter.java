/*
 * Shows one order as a RecyclerView list: a header, an optional logistics block, one row per order
 * item, a footer, and a pay-method chooser while the status is 0. The constructor builds the row
 * list once. Fixed rows are Integer markers equal to their view type, and getItemViewType derives
 * a type for each UserOrderItem. onBindViewHolder fills rows for money orders, then
 * bindPointFields overwrites them for point-paid orders. The chooser's PayChannelView is created
 * on first bind and exposed through getItemHelper.
 */
package unnamed;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.module.pay.orderlist.UserOrder;
import com.vallenix.android.module.pay.orderlist.UserOrderItem;
import com.vallenix.android.module.pay.orderlist.UserOrderLogisticsInfo;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class OrderDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final UserOrder order;
    /**
     * Holds Integer markers for fixed rows and UserOrderItem objects for items; filled only in the
     * constructor.
     */
    private List<Object> items;
    private final PayChannelView.PayActionListener helperListener;
    /**
     * Null until the chooser row is first bound, so getItemHelper returns null before that.
     */
    private PayChannelView itemHelper;

    public OrderDetailAdapter(UserOrder order,
                              PayChannelView.PayActionListener helperListener) {
        this.order = order;
        this.helperListener = helperListener;
        // For an order with an address, two items and status 0, the list is HEAD, LOGISTICS, item,
        // item, FOOT, ITEM_HELPER: six rows. The helper row is decided only here, so a later
        // status change neither adds nor removes it.
        items = new LinkedList<>();
        items.add(TYPE_HEAD);
        if (order.getOrderAddress() != null) {
            items.add(TYPE_LOGISTICS);
        }
        if (ObjectUtils.isNotEmpty(order.getItems())) {
            for (UserOrderItem i : order.getItems()) {
                items.add(i);
            }
        }

        items.add(TYPE_FOOT);
        if (order.getStatus() == 0) {
            items.add(TYPE_ITEM_HELPER);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId;
        // Any type without its own case inflates the common layout, including TYPE_ITEM and the
        // base fallback type 0.
        switch (viewType) {
            case TYPE_HEAD:
                layoutId = R.layout.order_detail_head;
                break;

            case TYPE_ITEM_HELPER:
                layoutId = R.layout.pay_method_radio_group;
                break;

            case TYPE_FOOT:
                layoutId = R.layout.order_detail_foot;
                break;

            case TYPE_LOGISTICS:
                layoutId = R.layout.order_detail_logistics;
                break;

            case TYPE_LECTURE:
                layoutId = R.layout.order_detail_lecture;
                break;

            case TYPE_POINT:
                layoutId = R.layout.order_detail_point;
                break;

            default:
                layoutId = R.layout.order_detail_common;
                break;
        }
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewBinder binder = new ViewBinder(holder.itemView);
        switch (getItemViewType(position)) {
            case TYPE_HEAD: {
                String payFeeText =
                        String.format(Locale.getDefault(), "%.2f", order.getPayFee());
                // Status 1 shows the pay fee (30.0 as 30.00) in one colour, with pay_fee and
                // pay_status visible. Any other status shows getStatusStr() in the other colour,
                // with pay_fee GONE and pay_status INVISIBLE.
                String priceText = order.getStatus() == 1 ? payFeeText : order.getStatusStr();
                binder.setText(R.id.order_id,
                        String.format(Locale.getDefault(), "订单编号：%d", order.getId()))
                        .setText(R.id.price, priceText)
                        .setTextColor(R.id.price,
                                order.getStatus() == 1 ? 0xffff9319 : 0xffff5656)
                        .setVisibility(R.id.pay_fee,
                                order.getStatus() == 1 ? View.VISIBLE : View.GONE)
                        .setVisibility(R.id.pay_status,
                                order.getStatus() == 1 ? View.VISIBLE : View.INVISIBLE);
                break;
            }

            case TYPE_FOOT: {
                binder.setText(R.id.total,
                        String.format(Locale.getDefault(), "%.2f", order.getTotalFee()))
                        .setText(R.id.discount,
                                String.format(Locale.getDefault(), "%.2f", order.getCouponFee()))
                        .setText(R.id.pay_fee,
                                String.format(Locale.getDefault(), "%.2f", order.getPayFee()));
                break;
            }

            case TYPE_ITEM_HELPER: {
                // Built on the first bind of the chooser row and wired to the constructor's
                // listener; later binds only restyle the title.
                if (itemHelper == null) {
                    itemHelper = new PayChannelView(holder.itemView);
                    itemHelper.setListener(helperListener);
                }
                TextView title = holder.itemView.findViewById(R.id.title);
                title.setTypeface(Typeface.DEFAULT_BOLD);
                break;
            }

            case TYPE_LECTURE: {
                UserOrderItem item = (UserOrderItem) items.get(position);
                LectureItemBinder.bindLecture(holder.itemView, item);
                break;
            }

            case TYPE_ITEM: {
                UserOrderItem item = (UserOrderItem) items.get(position);
                binder.setText(R.id.title, item.getContentTitle())
                        .setText(R.id.price,
                                String.format(Locale.getDefault(), "%.2f元", item.getPayFee()));
                break;
            }

            case TYPE_LOGISTICS: {
                // The listener reads the logistics info at click time and calls fix() on it before
                // passing it to the logistics detail route. Both the date and status texts open
                // it.
                View.OnClickListener listener = (v) -> {
                    UserOrderLogisticsInfo logisticsInfo = order.getLogisticsInfo();
                    logisticsInfo.fix();
                    RouteRequest request = new RouteRequest.Builder()
                            .setUrl("/logistics/detail")
                            .putParam("logisticsInfo", logisticsInfo)
                            .build();
                    Router.getInstance().open(v.getContext(), request);
                };
                binder.setClickListener(R.id.date, listener)
                        .setClickListener(R.id.status, listener);
                // Only the first track is shown; with no tracks the whole status area is hidden.
                if (ObjectUtils.isNotEmpty(order.getLogisticsTracks())) {
                    UserOrder.OrderLogisticsTrack track = order.getLogisticsTracks().get(0);
                    binder.setVisibility(R.id.logistics_status, View.VISIBLE)
                            .setText(R.id.date, track.getFtime())
                            .setText(R.id.status, track.getContext());
                } else {
                    binder.setVisibility(R.id.logistics_status, View.GONE);
                }
                if (order.getOrderAddress() != null) {
                    binder.setText(R.id.receiver, order.getOrderAddress().getName())
                            .setText(R.id.address, order.getOrderAddress().getAddress())
                            .setText(R.id.phone, order.getOrderAddress().getPhone());
                } else {
                    holder.itemView.setVisibility(View.GONE);
                }
                break;
            }
        }
        // Runs after the switch for every row, so point-order values overwrite what the switch
        // set. TYPE_POINT rows are bound only there, so on a non-point order they keep their
        // inflated content.
        bindPointFields(binder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Integer entries return their own value. A UserOrderItem with content type 9 is a point
        // row; other items are lecture rows when they have a lecture summary and plain item rows
        // when they don't.
        Object o = items.get(position);
        if (o instanceof Integer) {
            return (Integer) o;
        } else if (o instanceof UserOrderLogisticsInfo) {
            return TYPE_LOGISTICS;
        } else if (o instanceof UserOrderItem) {
            if (((UserOrderItem) o).getContentType() == 9) {
                return TYPE_POINT;
            } else {
                return ((UserOrderItem) o).getLectureSummary() != null ?
                        TYPE_LECTURE : TYPE_ITEM;
            }
        }
        return super.getItemViewType(position);
    }

    /**
     * Only status 0 triggers a full rebind and returns true; otherwise nothing is redrawn and
     * false is returned. The status is read from the held order, so callers must update it first.
     */
    public boolean refreshOnStatusChange() {
        boolean changed = false;
        if (order.getStatus() == 0) {
            changed = true;
            notifyDataSetChanged();
        }
        return changed;
    }

    public PayChannelView getItemHelper() {
        return itemHelper;
    }

    // View types; the fixed rows are stored in the item list as these Integer values.
    private static final int TYPE_HEAD = 1000;
    private static final int TYPE_FOOT = 1001;
    private static final int TYPE_LOGISTICS = 1002;
    private static final int TYPE_LECTURE = 1003;
    private static final int TYPE_ITEM = 1004;
    private static final int TYPE_POINT = 1005;
    private static final int TYPE_ITEM_HELPER = 1006;

    // Overrides the price rows for orders paid with points.
    private void bindPointFields(ViewBinder binder, int position) {
        // Non-point orders skip all of this. In the header, the point count replaces the price,
        // and pay_status shows getStatusStr() whatever the status.
        if (order.isPoint()) {
            switch (getItemViewType(position)) {
                case TYPE_POINT: {
                    UserOrderItem item = (UserOrderItem) items.get(position);

                    ImageView thumbnail = (ImageView) binder.findView(R.id.thumbnail);
                    // With no thumbnail URL the image is hidden; otherwise GlideLoader loads the
                    // URL into it.
                    if (TextUtils.isEmpty(item.getContentThumbUrl())) {
                        thumbnail.setVisibility(View.GONE);
                    } else {
                        GlideLoader.with(thumbnail).load(item.getContentThumbUrl()).into(thumbnail);
                    }
                    binder.setText(R.id.title, item.getContentTitle())
                            .setVisibility(R.id.point, View.GONE)
                            .setText(R.id.point, String.valueOf(order.getPayPoint()));
                    break;
                }
                case TYPE_HEAD: {
                    binder.setText(R.id.order_id,
                            String.format(Locale.getDefault(), "订单编号：%d", order.getId()))
                            .setText(R.id.price, String.valueOf(order.getPayPoint()))
                            .setText(R.id.pay_fee, "消耗粉币：")
                            .setText(R.id.pay_status, order.getStatusStr());
                    break;
                }

                case TYPE_FOOT: {
                    // The discount line and its title are hidden. The pay fee slot shows the paid
                    // points as a plain integer string instead of a two-decimal amount.
                    binder.setText(R.id.total,
                            String.format(Locale.getDefault(), "%.2f", order.getTotalFee()))
                            .setVisibility(R.id.discount, View.GONE)
                            .setVisibility(R.id.discount_title, View.GONE)
                            .setText(R.id.pay_fee_title, "消耗粉币")
                            .setText(R.id.pay_fee, String.valueOf(order.getPayPoint()));

                    break;
                }
            }
        }
    }
}
