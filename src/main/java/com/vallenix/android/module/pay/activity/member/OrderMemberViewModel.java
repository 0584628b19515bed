/*
 * Backs the membership purchase screen. It loads the product types for the given type and keeps
 * one cached MemberPayState per product, holding the server's recommended coupon and the currently
 * selected coupon. Coupon lookups run as background requests. Their callbacks update the cached
 * state and post it to detailState, and a product that is already cached is reposted without a new
 * request.
 */
package com.vallenix.android.module.pay.activity.member;

import android.arch.lifecycle.LiveData;

import com.vallenix.android.module.pay.data.Coupon;
import com.vallenix.android.module.pay.data.RecommendCoupon;
import com.vallenix.android.module.pay.data.RequestOrder;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiRequests;
import unnamed.ErrorAwareSubscriber;
import unnamed.JsonUtils;
import unnamed.MemberPayState;
import unnamed.PayUrls;
import unnamed.RequestParams;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

public class OrderMemberViewModel extends ViewModel {
    private final int type;
    /**
     * Passed as the course key to the pre-order URLs, where the lecture screen passes its own
     * courseKey.
     */
    private final String productCode = "gwy";
    private MutableLiveData<List<MemberProductTypeItem>> typeItems = new MutableLiveData<>();
    private MutableLiveData<MemberPayState> detailState = new MutableLiveData<>();
    /**
     * Keys are product items, so a state survives switching between products and is reused when
     * the user comes back to one.
     */
    private Map<MemberProductItem, MemberPayState> detailCache = new HashMap<>();

    public OrderMemberViewModel(int type) {
        this.type = type;
    }

    /**
     * Loads lazily the first time the value is absent. A failed load posts nothing, so the next
     * call tries again.
     */
    public LiveData<List<MemberProductTypeItem>> getTypeItems() {
        if (typeItems.getValue() == null) {
            loadTypeItems();
        }
        return typeItems;
    }

    public LiveData<MemberPayState> getDetailState() {
        return detailState;
    }

    /**
     * The request includes the constructor's type as the "type" parameter.
     */
    void loadTypeItems() {
        RequestParams params = new RequestParams();
        params.addParam("type", type);
        ApiRequests.fromSupplier(() ->
                ApiRequests.requestObjectFlagged(
                        PayUrls.memberContentSetsUrl(),
                        params,
                        new TypeToken<List<MemberProductTypeItem>>() {
                        }.getType(),
                        true)
        ).subscribe(new ErrorAwareSubscriber() {
            @Override
            public void onNext(Object o) {
                onTypeItemsLoaded((List) o);
            }

            public void onTypeItemsLoaded(List<MemberProductTypeItem> items) {
                typeItems.postValue(items);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * A cached state short-circuits the request. Otherwise the server is asked for the best coupon
     * on a single item of content type 8.
     */
    public void loadRecommendCoupon(MemberProductItem item) {
        if (detailCache.get(item) != null) {
            detailState.postValue(detailCache.get(item));
            return;
        }
        ApiRequests
                .fromSupplier(() -> {
                    RequestOrder order = new RequestOrder();
                    RequestOrder.Item i = new RequestOrder.Item();
                    i.setQuantity(1);
                    i.setProductId(item.getId());
                    i.setContentType(8);
                    order.setContents(Collections.singletonList(i));
                    return ApiRequests.<RecommendCoupon>requestObject(PayUrls.preBestOrderUrl(productCode),
                            JsonUtils.toJsonObj(order),
                            RecommendCoupon.class);
                }).subscribe(new ErrorAwareSubscriber() {
            @Override
            public void onNext(Object o) {
                onRecommendCouponLoaded((RecommendCoupon) o);
            }

            public void onRecommendCouponLoaded(RecommendCoupon recommend) {
                super.onNext(recommend);
                MemberPayState payState = getOrCreateDetail(item);
                payState.setRecommendCoupon(recommend);
                // The recommendation also becomes the initial selection, so the screen starts with
                // the best coupon applied.
                payState.setSelectedCoupon(recommend);
                detailState.postValue(payState);
            }

            // Still posts a state, without a coupon, so the screen can show the product. Because
            // getOrCreateDetail caches that entry, later calls for the same item reuse it instead
            // of asking again.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                MemberPayState payState = getOrCreateDetail(item);
                detailState.postValue(payState);
            }
        });
    }

    /**
     * A null coupon clears the selection locally. Otherwise the server prices a pre-order with the
     * coupon ID, and the reply is attached to that coupon and selected.
     */
    public void applyCoupon(MemberProductItem item, Coupon coupon) {
        MemberPayState state = getOrCreateDetail(item);
        if (coupon == null) {
            state.setSelectedCoupon(null);
            detailState.postValue(state);
        } else {
            ApiRequests.fromSupplier(() -> {
                RequestOrder order = new RequestOrder();
                RequestOrder.Item i = new RequestOrder.Item();
                i.setQuantity(1);
                i.setProductId(item.getId());
                i.setContentType(8);
                order.setContents(Collections.singletonList(i));
                order.setCouponId(coupon.getCouponId());
                RecommendCoupon recommendCoupon = ApiRequests.requestObject(PayUrls.preOrderUrl(productCode), JsonUtils.toJsonObj(order), RecommendCoupon.class);
                return recommendCoupon;
            }).subscribe(new ErrorAwareSubscriber() {
                @Override
                public void onNext(Object o) {
                    onCouponApplied((RecommendCoupon) o);
                }

                public void onCouponApplied(RecommendCoupon recommend) {
                    super.onNext(recommend);
                    recommend.setUserCoupon(coupon);
                    state.setSelectedCoupon(recommend);
                    detailState.postValue(state);
                }

                @Override
                public void onError(Throwable e) {
                    // On failure the previous selection is kept and the unchanged state is
                    // reposted.
                    super.onError(e);
                    detailState.postValue(state);
                }
            });
        }
    }

    /**
     * Creates and caches a state on first use. After that, even applyCoupon alone makes
     * loadRecommendCoupon take the cached path for this item.
     */
    private MemberPayState getOrCreateDetail(MemberProductItem item) {
        MemberPayState payState = detailCache.get(item);
        if (payState == null) {
            payState = new MemberPayState();
            payState.setProduct(item);
            detailCache.put(item, payState);
        }
        return payState;
    }
}
