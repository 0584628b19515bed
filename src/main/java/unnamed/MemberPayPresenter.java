/*
 * Runs the membership checkout panel: the view model's type list is rendered as one block per
 * membership type, each holding rows of selectable product tiles, and all tiles join one
 * SingleSelectGroup. Selecting a tile stores it in selectedProduct, reports its price and asks the
 * view model for a recommended coupon; the detail state stream then redraws the coupon section and
 * reports the coupon-adjusted fee. getRequestOrder turns the selected product and coupon into an
 * order whose log callback, built in createOrder, sends statistics for payment start and result.
 * Call inflateView before bindViewModel, since rendering reads rootView.
 */
package unnamed;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.module.pay.activity.member.MemberProductItem;
import com.vallenix.android.module.pay.activity.member.MemberProductTypeItem;
import com.vallenix.android.module.pay.activity.member.OrderMemberViewModel;
import com.vallenix.android.module.pay.data.Coupon;
import com.vallenix.android.module.pay.data.RequestOrder;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Presenter for member
 *
 */
public class MemberPayPresenter implements PayHost {
    private OrderMemberViewModel viewModel;
    /**
     * Membership type; it also decides which statistics events createOrder sends, with type 1
     * handled separately.
     */
    private final int type;
    /**
     * Collects every rendered tile; its selection listener is installed in bindViewModel.
     */
    private SingleSelectGroup choiceGroup = new SingleSelectGroup();
    private View rootView;
    /**
     * Null until a tile is selected; isPayEnabled and getRequestOrder depend on it.
     */
    private MemberProductItem selectedProduct;
    /**
     * Tile to select after rendering: the first tile, replaced by any later recommended one; reset
     * at each type list render.
     */
    private View recommendedView = null;

    public MemberPayPresenter(int type) {
        this.type = type;

        viewModel = new OrderMemberViewModel(type);
    }

    @Override
    public boolean isPayEnabled() {
        return selectedProduct != null;
    }

    /**
     * Requires a selected product. Builds a single item (content type 8, quantity 1) with total
     * and pay fee both set to the list pay price; the coupon discount travels only as the coupon
     * id, set when the detail state holds a selected user coupon.
     */
    @Override
    public RequestOrder getRequestOrder() {
        RequestOrder order = createOrder(selectedProduct);
        RequestOrder.Item item = new RequestOrder.Item();
        item.setProductId(selectedProduct.getId());
        item.setQuantity(1);
        item.setContentType(8);

        // 课程选型只有一个
        order.setContents(Collections.singletonList(item));
        order.setSignAgreement(true);
        order.setTotalFee(selectedProduct.getPayPrice());
        order.setPayFee(selectedProduct.getPayPrice());
        if (viewModel.getDetailState().getValue() != null && viewModel.getDetailState().getValue().getSelectedCoupon() != null
                && viewModel.getDetailState().getValue().getSelectedCoupon().getUserCoupon() != null) {
            // 使用优惠券
            order.setCouponId(viewModel.getDetailState().getValue().getSelectedCoupon().getUserCoupon().getCouponId());
        }
        return order;
    }

    /**
     * Inflates the member layout on the first call only; later calls return the cached view.
     */
    public View inflateView(ViewStub stub) {
        if (rootView == null && stub.getParent() != null) {
            stub.setLayoutResource(R.layout.pay_member_view);
            rootView = stub.inflate();
        }
        return rootView;
    }

    public void bindViewModel(LifecycleOwner lifecycleOwner, PayCallback callback){
        // A tile without a MemberProductItem tag is refused by returning false; otherwise it
        // becomes the selection, its pay price becomes the fee, and a recommended coupon is
        // requested for it.
        choiceGroup.setSelectionListener(v -> {
            MemberProductItem item = (MemberProductItem) v.getTag();
            if (item == null) {
                return false;
            }
            selectedProduct = item;
            callback.onFeeChanged(item.getPayPrice());
            viewModel.loadRecommendCoupon(item);
            return true;
        });

        viewModel.getTypeItems().observe(lifecycleOwner, this::renderMemberTypes);

        // A null state clears the coupons and shows the product's price (0 with no product);
        // otherwise the coupon section is redrawn first and the fee becomes the selected coupon's
        // pay fee, or the product price when there is none.
        viewModel.getDetailState().observe(lifecycleOwner, memberPayState -> {
            if (memberPayState == null) {
                callback.onFeeChanged(selectedProduct != null ? selectedProduct.getPayPrice() : 0);
                applyCouponState(null, callback, getRequestOrder());
            } else {
                applyCouponState(memberPayState, callback, getRequestOrder());
                if (memberPayState.getSelectedCoupon() != null)
                    callback.onFeeChanged(memberPayState.getSelectedCoupon().getPayFee());
                else
                    callback.onFeeChanged(selectedProduct != null ? selectedProduct.getPayPrice() : 0);
            }
        });
    }

    /**
     * Only the coupon picker (request 3456, the code bindCouponSection is given) is handled: OK
     * applies the returned coupon to the selected product.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        switch (requestCode) {
            case 3456:
                if (Activity.RESULT_OK == resultCode) {
                    Coupon coupon = (Coupon) data.getSerializableExtra(Coupon.class.getName());
                    viewModel.applyCoupon(selectedProduct, coupon);
                }
                break;
            default:
                break;
        }
        return handled;
    }

    /**
     * Logs the coupon decision with orderId as the event id (createOrder passes 20013004 after
     * success): no state or no recommended coupon gives "no coupon", a recommendation left
     * unselected gives "not using a coupon", equal coupon ids give "used the recommended coupon",
     * and different ids give "used a non-recommended coupon".
     */
    @Override
    public void setPayOrderId(final long orderId) {
        String event1 = "优惠券选择";
        String event2 = "无优惠券";
        MemberPayState state = viewModel.getDetailState().getValue();
        if (state != null) {
            Coupon recommendCoupon = state.getRecommendCoupon() == null ? null : state.getRecommendCoupon().getUserCoupon();
            Coupon selectedCoupon = state.getSelectedCoupon() == null ? null : state.getSelectedCoupon().getUserCoupon();
            if (recommendCoupon == null){
                event2 = "无优惠券";
            } else if (selectedCoupon == null) {
                event2 = "不使用优惠券";
            } else {
                if (TextUtils.equals(recommendCoupon.getCouponId(), selectedCoupon.getCouponId())) {
                    event2 = "使用推荐券";
                } else {
                    event2 = "使用非推荐券";
                }
            }
        }
        Statistics2.onEventWithId(orderId, new Object[]{
                event1, event2
        });
    }

    ////////////////////////////////////////////////
    ////////////////////// Private /////////////////
    ////////////////////////////////////////////////
    private void applyCouponState(MemberPayState detailState, PayCallback callback,
                                  RequestOrder order) {
        // A null state passes null for both coupons to the coupon section.
        CouponViewHelper.bindCouponSection(rootView, detailState != null ? detailState.getRecommendCoupon() : null,
                detailState != null ? detailState.getSelectedCoupon() : null, callback, order, 3456);
    }

    /**
     * Removes the previous type blocks (children with id pay_member_type) and inserts new ones at
     * indexes 0, 1, and so on, so they come before any other children of the container.
     */
    private void renderMemberTypes(List<MemberProductTypeItem> typeItemList){
        ViewGroup contentView = rootView.findViewById(R.id.content_container);
        final List<View> oldViewList = new LinkedList<View>();
        for(int i = 0; i < contentView.getChildCount(); i++){
            View child = contentView.getChildAt(i);
            if(child.getId() == R.id.pay_member_type)
                oldViewList.add(child);
        }
        // Removal runs in a second loop because removing while iterating by index would skip the
        // child after each removed one.
        for(View child : oldViewList){
            contentView.removeView(child);
        }
        // Reset so that the first tile of the new list becomes the default selection.
        this.recommendedView = null;

        // 逐个初始化
        LayoutInflater inflater = LayoutInflater.from(rootView.getContext());
        for(int i = 0; i < typeItemList.size(); i++){
            MemberProductTypeItem typeItem = typeItemList.get(i);

            ViewGroup typeLayout = (ViewGroup) inflater.inflate(
                    R.layout.pay_member_type, contentView, false);
            contentView.addView(typeLayout, i);

            renderTypeItem(typeLayout, typeItem, R.id.type_icon, R.id.type_name, R.id.type_recomend);
            renderMemberItems(typeLayout, typeItem.getMemberContents());
        }
    }

    /**
     * Tiles per row are 2 for lists of 1, 2 or 4 items, otherwise 3. Each row layout carries fixed
     * slots: slots past cntPerRow are GONE, and slots past the last item are INVISIBLE so they
     * keep their space. For example, 5 items give 3 per row; the second row fills slots 0 and 1
     * and leaves slot 2 INVISIBLE.
     */
    private void renderMemberItems(ViewGroup typeLayout, List<MemberProductItem> items) {
        LayoutInflater inflater = LayoutInflater.from(rootView.getContext());

        int cntPerRow = 0;
        if(items.size() == 1 || items.size() == 2 || items.size() == 4)
            cntPerRow = 2;
        else
            cntPerRow = 3;
        for(int i = 0; i < items.size(); i += cntPerRow){
            ViewGroup itemLayoutGroup = (ViewGroup) inflater.inflate(
                    R.layout.pay_member_items, typeLayout, false);
            for(int j = 0; j < itemLayoutGroup.getChildCount(); j++){
                View itemLayout = itemLayoutGroup.getChildAt(j);

                if(j >= cntPerRow)
                    itemLayout.setVisibility(View.GONE);
                else if(i + j >= items.size())
                    itemLayout.setVisibility(View.INVISIBLE);
                else {
                    MemberProductItem item = items.get(i + j);
                    renderItem(itemLayout, item, R.id.period, R.id.price, R.id.ori_price, R.id.recommend_flag);

                    // Keeps the first tile seen since the last reset unless a recommended one
                    // follows; the last recommended tile wins.
                    if (item.isRecommend() || recommendedView == null)
                        recommendedView = itemLayout;
                    itemLayout.setTag(item);

                    choiceGroup.addViews(itemLayout);
                }
            }
            typeLayout.addView(itemLayoutGroup);
        }
        // Selects the default after each type block, so with several types a later recommended
        // tile overrides an earlier choice.
        choiceGroup.select(recommendedView);
    }

    /**
     * Shows the recommend label with its description only for recommended types, and the banner
     * icon only when an image URL is present, loaded with GlideLoader.
     */
    private void renderTypeItem(View layout, MemberProductTypeItem item, @IdRes int idIcon, @IdRes int idName, @IdRes int idRecommend){
        TextView nameView = layout.findViewById(idName);
        nameView.setText(item.getTitle());

        ImageView iconView = layout.findViewById(idIcon);
        TextView recommendTextView = layout.findViewById(idRecommend);
        if(item.isRecommend()) {
            recommendTextView.setVisibility(View.VISIBLE);
            recommendTextView.setText(item.getRecommendDesc());
        } else
            recommendTextView.setVisibility(View.GONE);

        if(TextUtils.isEmpty(item.getBannerImage()))
            iconView.setVisibility(View.GONE);
        else {
            iconView.setVisibility(View.VISIBLE);
            GlideLoader.with(iconView)
                    .load(item.getBannerImage())
                    .into(iconView);
        }
    }

    /**
     * The original price shows, struck through, only when it differs from the pay price; setFlags
     * replaces the paint flags with strike-through plus anti-alias. The recommend badge uses
     * INVISIBLE so it keeps its space.
     */
    private void renderItem(View layout, MemberProductItem item, @IdRes int idPeriod, @IdRes int idPrice, @IdRes int idOriPrice, @IdRes int idRecommend) {
        TextView periodTextView = layout.findViewById(idPeriod);
        periodTextView.setText(item.getTitle());

        TextView priceTextView = layout.findViewById(idPrice);
        priceTextView.setText(formatPrice(item.getPayPrice()));

        TextView oriPriceTextView = layout.findViewById(idOriPrice);
        if(item.getPayPrice() == item.getPrice())
            oriPriceTextView.setVisibility(View.GONE);
        else {
            oriPriceTextView.setVisibility(View.VISIBLE);
            oriPriceTextView.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);  // 中划线

            oriPriceTextView.setText(formatPrice(item.getPrice()));
        }

        layout.findViewById(idRecommend).setVisibility(item.isRecommend() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Uses two decimals only for prices strictly between 0 and 1, otherwise rounds to whole units:
     * 0.5 gives "0.50", 12.6 gives "13", and 0 gives "0". Locale.CHINA fixes the decimal point.
     */
    private String formatPrice(double price){
        String format = price > 0 && price < 1 ? "%.2f" : "%.0f";
        return String.format(Locale.CHINA, format, price);
    }

    /**
     * The product is captured when the order is created. Type 1 logs only the pay result. Other
     * types log start and result events, chosen by whether the user has been and still is a member
     * of the type.
     */
    private RequestOrder createOrder(final MemberProductItem product) {
        RequestOrder requestOrder = new RequestOrder();
        requestOrder.setOrderLogCallback(new RequestOrder.OrderLogCallback() {
            @Override
            public void onStartPay(String payChannel) {
                // A null checker is treated like a user who has never been a member; event
                // 10012703, with the product title and channel, follows every branch.
                if (type != 1) {
                    PayConfig.PayChannelChecker checker = PayConfig.getInstance().getPayChannelChecker();
                    if (checker != null && checker.hasBeenMember(type)) {
                        if (!checker.isMember(type)) {
                            Statistics2.onEventWithId(10012710L, new Object[]{
                                    "渠道", payChannel
                            });
                        } else {
                            Statistics2.onEventWithId(10012708L, new Object[]{
                                    "渠道", payChannel
                            });
                        }
                    } else {
                        Statistics2.onEventWithId(10012705L, new Object[]{
                                "渠道", payChannel
                        });
                    }
                    Statistics2.onEventWithId(10012703L, new Object[]{
                            "购买期限", product.getTitle(),
                            "渠道", payChannel,
                    });
                }
            }

            @Override
            public void onPayResult(String payChannel, boolean payResult) {
                final String event2 = payResult ? "购买成功" : "购买失败";
                // Type 1 reports the product title, or "unknown" without a product; other types
                // repeat the membership split from the start events, with the result attached.
                if (type == 1) {
                    Statistics2.onEventWithId(10020406L, new Object[]{
                            "状态", event2,
                            "类型", product != null ? product.getTitle() : "unknown"
                    });
                } else {
                    PayConfig.PayChannelChecker checker = PayConfig.getInstance().getPayChannelChecker();
                    if (checker != null && checker.hasBeenMember(type)) {
                        if (!checker.isMember(type)) {
                            Statistics2.onEventWithId(10012711L, new Object[]{
                                    "渠道", payChannel,
                                    "购买结果", event2
                            });
                        } else {
                            Statistics2.onEventWithId(10012709L, new Object[]{
                                    "渠道", payChannel,
                                    "购买结果", event2
                            });
                        }
                    } else {
                        Statistics2.onEventWithId(10012706L, new Object[]{
                                "渠道", payChannel,
                                "购买结果", event2
                        });
                    }

                }
                // After a successful payment of any type, the coupon choice is logged through
                // setPayOrderId.
                if (payResult)
                    setPayOrderId(20013004L);
            }
        });
        return requestOrder;
    }
}
