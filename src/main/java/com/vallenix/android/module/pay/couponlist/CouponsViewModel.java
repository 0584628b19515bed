/*
 * Paged coupon loading where the page key is an item offset: the first key is 0, and each next key
 * adds the size of the page just loaded. loadPage runs the fetcher as a supplier through
 * ApiRequests and forwards the list or the error to the paging callback. Two fetchers supply the
 * pages: one by coupon status from the user's coupon URL, and one by availability for an order
 * from a content URL. Both record statistics events from the result.
 */
package com.vallenix.android.module.pay.couponlist;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.module.pay.data.Coupon;
import com.vallenix.android.module.pay.data.PagingResponse;
import com.vallenix.android.module.pay.data.RequestOrder;
import com.vallenix.android.paging.BasePagingViewModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import unnamed.ApiRequests;
import unnamed.ErrorAwareSubscriber;
import unnamed.JsonUtils;
import unnamed.ListCallback;
import unnamed.PayUrls;
import unnamed.RequestParams;
import unnamed.Statistics2;

@SuppressWarnings("unchecked")
public class CouponsViewModel extends BasePagingViewModel<Coupon, Integer> {

    /**
     * Chosen by the creator; it decides which endpoint and parameters each page uses.
     */
    private final CouponFetcher fetcher;

    public CouponsViewModel(CouponFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    protected void loadPage(Integer key, int pageSize, ListCallback<Coupon> callback) {
        // Base-class handling runs first in each callback, then the list or the error goes to the
        // paging callback.
        ApiRequests.fromSupplier(() -> fetcher.fetchPage(key, pageSize))
                .subscribe(new ErrorAwareSubscriber<List<Coupon>>() {
                    @Override
                    public void onNext(List<Coupon> coupons) {
                        super.onNext(coupons);
                        callback.onSuccess(coupons);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        callback.onError(t);
                    }
                });
    }

    @Override
    protected Integer getFirstKey() {
        return initialStart();
    }

    @Override
    protected Integer computeNextKey(Integer currentKey, List<Coupon> currentList) {
        return nextStart(currentKey, currentList);
    }

    protected Integer nextStart(Integer current, List<Coupon> currentList) {
        // The next offset is the current key plus the number of items received. Key 0 with 20
        // coupons gives 20, then 40; an empty page returns the same key.
        return current + currentList.size();
    }

    protected Integer initialStart() {
        return 0;
    }

    interface CouponFetcher {
        /**
         * start is an item offset and size is the page length. The method may throw.
         */
        List<Coupon> fetchPage(int start, int size) throws Exception;
    }

    /**
     * 指定优惠券的状态的优惠券分页获取.
     */
    static class StatusCouponFetcher implements CouponFetcher {

        private final int status;

        StatusCouponFetcher(int status) {
            this.status = status;
        }

        @Override
        public List<Coupon> fetchPage(int start, int size) throws Exception {
            RequestParams params = new RequestParams();
            // Sent as status, start and len.
            params.addParam("status", status);
            params.addParam("start", start);
            params.addParam("len", size);
            PagingResponse<Coupon> response = (PagingResponse<Coupon>) ApiRequests
                    .requestObjectFlagged(PayUrls.userCouponsUrl(), params,
                            new TypeToken<PagingResponse<Coupon>>() {
                            }.getType(), false);

            if (ObjectUtils.isNotEmpty(response.getDatas())) {
                for (Coupon coupon : response.getDatas()) {
                    // Only status-0 coupons are marked available. Coupons of every other status
                    // are marked unavailable, which the row uses to grey them out.
                    coupon.setAvailable(status == 0);
                }
            }
            // The event fires only for the first page of status 0 and records whether any coupon
            // came back.
            if (status == 0 && start == 0) {
                Statistics2.onEventWithId(40011200, "优惠券状态",
                        ObjectUtils.isNotEmpty(response.getDatas()) ? "有可用优惠券" : "无可用优惠券");
            }

            // Returned as it is, even when empty or null.
            return response.getDatas();
        }
    }

    /**
     * 可用或者不可用优惠券获取
     */
    static class AvailableCouponFetcher implements CouponFetcher {

        private final int onlyAvailable;

        private final String apiPrefix;

        private final RequestOrder requestOrder;

        AvailableCouponFetcher(int onlyAvailable, String apiPrefix, RequestOrder requestOrder) {
            this.onlyAvailable = onlyAvailable;
            this.apiPrefix = apiPrefix;
            this.requestOrder = requestOrder;
        }

        @Override
        public List<Coupon> fetchPage(int start, int size) throws Exception {
            RequestParams params = new RequestParams();
            // onlyAvailable is compared with 10: a value of 10 asks for available coupons, and any
            // other value asks for unavailable ones.
            params.addParam("available", onlyAvailable == 10);
            params.addParam("start", start);
            params.addParam("len", size);
            // The order is sent as JSON along with the paging params. Unlike StatusCouponFetcher,
            // this fetcher sets no availability flag on the coupons.
            PagingResponse<Coupon> response = (PagingResponse<Coupon>) ApiRequests
                    .requestObjectByPathWithParams(PayUrls.contentCouponsUrl(apiPrefix), params,
                            JsonUtils.toJson(requestOrder), new TypeToken<PagingResponse<Coupon>>() {
                            }.getType());
            // Runs on every page, not only the first, and records whether this page had coupons
            // under a key that depends on which list is loaded.
            if (onlyAvailable == 10) {
                Statistics2
                        .onEventWithId(20013003, "有可用优惠券",
                                ObjectUtils.isNotEmpty(response.getDatas()) ? "有" : "无");
            } else {
                Statistics2
                        .onEventWithId(20013003, "不可用优惠券",
                                ObjectUtils.isNotEmpty(response.getDatas()) ? "有" : "无");
            }
            return response.getDatas();
        }
    }
}
