/*
 * Runs the order screen for buying one lecture product. loadOrder first asks the server whether an
 * unpaid order already exists for this product. Only when that gives no usable order does it load
 * the lecture, the default address, the user info, a template integer and the best recommended
 * coupon into one OrderState. Results reach the UI through LiveData posted from background
 * callbacks, and failures go to the error stream. The setters and applyCoupon change that shared
 * OrderState in place and repost it, so they do nothing until it has loaded. fillRequestOrder then
 * copies the state and the price into a RequestOrder.
 */
package com.vallenix.android.module.pay.activity.lecture;

import android.arch.lifecycle.LiveData;

import com.vallenix.android.business.ke.data.Lecture;
import com.vallenix.android.module.address.api.AddressDefaultApi;
import com.vallenix.android.module.address.data.Address;
import com.vallenix.android.module.pay.data.Coupon;
import com.vallenix.android.module.pay.data.LectureUserInfo;
import com.vallenix.android.module.pay.data.RecommendCoupon;
import com.vallenix.android.module.pay.data.RequestOrder;
import com.vallenix.android.module.pay.data.UnPaidOrder;

import java.util.Collections;
import java.util.Objects;

import unnamed.ApiRequests;
import unnamed.ErrorAwareSubscriber;
import unnamed.JsonUtils;
import unnamed.LectureRequest;
import unnamed.LectureUserInfoRequest;
import unnamed.PayUrls;
import unnamed.UserInfoTemplateRequest;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import io.reactivex.Observable;

public class OrderLectureViewModel extends ViewModel {
    /**
     * Every LiveData here is updated with postValue, because the updates come from request
     * callbacks that may run off the main thread.
     */
    private MutableLiveData<Lecture> lectureData = new MutableLiveData<>();
    private MutableLiveData<OrderState> stateData = new MutableLiveData<>();
    private MutableLiveData<Throwable> errorData = new MutableLiveData<>();
    private MutableLiveData<UnPaidOrder> unPaidOrderData = new MutableLiveData<>();
    private final long productId;
    private final String courseKey;

    /**
     * A mutable holder for everything the order page needs besides the lecture. The view model
     * builds it once per fetchOrderState and afterwards edits the same instance.
     */
    public static class OrderState {
        private Address address;
        private LectureUserInfo userInfo;
        private RecommendCoupon coupon;
        private RecommendCoupon secondCoupon;
        /**
         * Filled from the integer that UserInfoTemplateRequest returns, or 0 when the lecture has
         * no user content info.
         */
        private int contentCount;

        OrderState() {

        }

        public RecommendCoupon getCoupon() {
            return coupon;
        }

        public RecommendCoupon getSecondCoupon() {
            return secondCoupon;
        }

        public Address getAddress() {
            return address;
        }

        public LectureUserInfo getUserInfo() {
            return userInfo;
        }

        public int getContentCount() {
            return contentCount;
        }
    }

    /**
     * A non-null lecture is posted ahead of time so that fetchOrderState can reuse it instead of
     * requesting it again.
     */
    public OrderLectureViewModel(String courseKey, long productId, Lecture lecture) {
        this.productId = productId;
        this.courseKey = courseKey;
        if (lecture != null) {
            lectureData.postValue(lecture);
        }
    }

    /**
     * This is the only public entry point that starts loading. The order state is fetched only
     * after the unpaid-order check has finished.
     */
    public void loadOrder() {
        fetchUnPaidOrder();
    }

    public MutableLiveData<UnPaidOrder> getUnPaidOrder() {
        return unPaidOrderData;
    }

    public LiveData<Lecture> getLecture() {
        return lectureData;
    }

    public MutableLiveData<OrderState> getState() {
        return stateData;
    }

    public MutableLiveData<Throwable> getError() {
        return errorData;
    }

    /**
     * Copies IDs only for the parts of the state that are present. The fees and the single content
     * item are written only once the lecture is known, so calling this before loading leaves the
     * order without contents.
     */
    public void fillRequestOrder(RequestOrder order) {
        OrderState state = stateData.getValue();
        if (state != null && state.getAddress() != null) {
            order.setUserAddressId(state.getAddress().getId());
        }
        if (state != null && state.getUserInfo() != null) {
            order.setUserInfoId(state.getUserInfo().getId());
        }

        Lecture lecture = lectureData.getValue();
        if (lecture != null) {
            RecommendCoupon coupon = state != null ? state.getCoupon() : null;
            // A coupon counts only when its userCoupon is set, which applyCoupon does after a
            // successful pre-order. Its fees are clamped at 0; for example, a payFee of -5 becomes
            // 0. Without such a coupon, both total and pay fee equal the lecture's pay price.
            if (coupon != null && coupon.getUserCoupon() != null) {
                order.setTotalFee(Math.max(0, coupon.getTotalFee()));
                order.setPayFee(Math.max(0, coupon.getPayFee()));
                order.setCouponId(coupon.getUserCoupon().getCouponId());
            } else {
                order.setTotalFee(lecture.getPayPrice());
                order.setPayFee(lecture.getPayPrice());
            }
            // The contents are always one item: this product, quantity 1, content type 0. This
            // matches the item the request lambdas below build.
            RequestOrder.Item item = new RequestOrder.Item();
            item.setProductId(productId);
            item.setQuantity(1);
            item.setContentType(0);
            order.setContents(Collections.singletonList(item));
        }
    }

    /**
     * Mutates the existing state and reposts the same object so that observers are notified. The
     * call is ignored while no state has loaded yet.
     */
    public void setAddress(Address address) {
        OrderState state = stateData.getValue();
        if (state != null) {
            state.address = address;
            stateData.postValue(state);
        }
    }

    public void setUserInfo(LectureUserInfo info) {
        OrderState state = stateData.getValue();
        if (state != null) {
            state.userInfo = info;
            stateData.postValue(state);
        }
    }

    /**
     * A null coupon clears the selection locally without a request. Otherwise the server prices a
     * pre-order carrying the coupon ID, and the reply replaces state.coupon. The call is ignored
     * while no state has loaded.
     */
    public void applyCoupon(Coupon coupon) {
        OrderState state = stateData.getValue();
        if (state != null) {
            if (coupon == null) {
                state.coupon = null;
                stateData.postValue(state);
            } else {
                ApiRequests.fromSupplier(() -> {
                    RequestOrder order = new RequestOrder();
                    RequestOrder.Item item = new RequestOrder.Item();
                    item.setProductId(productId);
                    item.setQuantity(1);
                    item.setContentType(0);
                    order.setContents(Collections.singletonList(item));
                    order.setCouponId(coupon.getCouponId());
                    RecommendCoupon recommendCoupon = ApiRequests.requestObject(PayUrls.preOrderUrl(courseKey), JsonUtils.toJsonObj(order), RecommendCoupon.class);
                    return recommendCoupon;
                }).subscribe(new ErrorAwareSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onCouponLoaded((RecommendCoupon) o);
                    }

                    // Attaches the chosen coupon as userCoupon, which is what makes
                    // fillRequestOrder use this reply's fees.
                    public void onCouponLoaded(RecommendCoupon recommend) {
                        super.onNext(recommend);
                        recommend.setUserCoupon(coupon);
                        state.coupon = recommend;
                        stateData.postValue(state);
                    }

                    // On failure the selection is dropped rather than kept, so the fees fall back
                    // to the lecture price. The error is posted as well.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        state.coupon = null;
                        stateData.postValue(state);
                        errorData.postValue(e);
                    }
                });
            }
        }
    }

    /**
     * Asks the unpaid-order endpoint with the same single-item contents used elsewhere.
     */
    private void fetchUnPaidOrder() {
        ApiRequests.fromSupplier(() -> {
            RequestOrder order = new RequestOrder();
            RequestOrder.Item item = new RequestOrder.Item();
            item.setContentType(0);
            item.setProductId(productId);
            item.setQuantity(1);
            order.setContents(Collections.singletonList(item));
            return ApiRequests.<UnPaidOrder>requestObject(PayUrls.unpaidOrderUrl(courseKey), JsonUtils.toJsonObj(order), UnPaidOrder.class);
        }).subscribe(new ErrorAwareSubscriber() {
            @Override
            public void onNext(Object o) {
                onUnPaidOrderLoaded((UnPaidOrder) o);
            }

            public void onUnPaidOrderLoaded(UnPaidOrder order) {
                super.onNext(order);
                // An existing order is reused only when the server does not ask for a new one and
                // gives a positive order ID. Any other reply, or a failed request, goes on to
                // build a fresh order state.
                if (!order.isCreateNew() && order.getOrderId() > 0) {
                    unPaidOrderData.postValue(order);
                } else {
                    fetchOrderState();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                fetchOrderState();
            }
        });
    }

    /**
     * The lecture step runs first, and its result feeds the four remaining lookups. Because of
     * this, a failed lecture request ends the chain in onError before any of the other four run.
     */
    private void fetchOrderState() {
        ApiRequests.fromSupplier(() -> {
            Lecture lecture;
            if (lectureData.getValue() != null) {
                lecture = lectureData.getValue();
            } else {
                // 先获取顶层信息，失败则直接失败
                lecture = new LectureRequest(courseKey, productId).syncCall(null);
                lectureData.postValue(lecture);
            }
            return lecture;
        }).flatMap((Lecture lecture) -> {
            // 将剩下的信息合起来获取
            Observable<Optional<Address>> addressObservable = ApiRequests.fromSupplier(() -> {
                                                                                     AddressDefaultApi.ApiResult apiResult = new AddressDefaultApi().syncCall(null);
                                                                                     // A null result or a missing address becomes an
                                                                                     // empty Optional. RxJava 2 does not allow null
                                                                                     // items, so every possibly absent value below is
                                                                                     // wrapped.
                                                                                     return apiResult != null ? Optional.ofNullable(apiResult.getAddress()) : Optional.<Address>empty();
                                                                                 }
            );
            // The user info is requested only for lectures that have user content info; otherwise
            // it stays empty.
            Observable<Optional<LectureUserInfo>> lectureUserInfoObservable = ApiRequests.fromSupplier(() -> {
                if (!lecture.isHasUserContentInfo()) {
                    return Optional.empty();
                }
                return Optional.ofNullable(new LectureUserInfoRequest(courseKey, productId).syncCall(null));
            });
            Observable<Integer> templateIdObservable = ApiRequests.fromSupplier(() -> {
                return lecture.isHasUserContentInfo() ? (Integer) new UserInfoTemplateRequest(courseKey, productId).syncCall(null) : Integer.valueOf(0);
            });
            // Asks for the best coupon for the full lecture price, with no coupon ID set.
            Observable<Optional<RecommendCoupon>> couponObservable = ApiRequests.fromSupplier(() -> {
                RequestOrder order = new RequestOrder();
                RequestOrder.Item item = new RequestOrder.Item();
                item.setQuantity(1);
                item.setProductId(productId);
                item.setContentType(0);
                order.setContents(Collections.singletonList(item));
                order.setPayFee(lecture.getPayPrice());
                return Optional.ofNullable(ApiRequests.requestObject(PayUrls.preBestOrderUrl(courseKey), JsonUtils.toJsonObj(order), RecommendCoupon.class));
            });
            // zip emits once all four sources have each produced a value. If any of them fails,
            // the whole load fails and the error is posted.
            return Observable.zip(addressObservable, lectureUserInfoObservable, templateIdObservable, couponObservable, (addressOpt, userInfoOpt, contentCount, couponOpt) -> {
                OrderState state = new OrderState();
                state.address = addressOpt.get();
                state.userInfo = userInfoOpt.get();
                state.contentCount = contentCount;
                // Both fields start as the same recommendation. Later, applyCoupon replaces only
                // coupon, so secondCoupon keeps the original recommendation.
                state.secondCoupon = couponOpt.get();
                state.coupon = couponOpt.get();
                return state;
            }).flatMap(s -> Observable.just(s));
        }).subscribe(new ErrorAwareSubscriber() {

            @Override
            public void onNext(Object o) {
                onStateLoaded((OrderState) o);
            }

            public void onStateLoaded(OrderState state) {
                super.onNext(state);
                stateData.postValue(state);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                errorData.postValue(e);
            }
        });

    }

    /**
     * 可空的Optional.
     */
    public static final class Optional<T> {
        /**
         * The empty instance.
         */
        private static final Optional<?> EMPTY = new Optional<>();

        /**
         * Returns an empty Optional instance.  No value is present for this Optional.
         *
         * @param <T> Type of the non-existent value
         * @return an empty Optional
         */
        @SuppressWarnings("unchecked")
        public static <T> Optional<T> empty() {
            // One shared empty instance serves every type. The cast holds because that instance
            // never contains a value.
            return (Optional<T>) EMPTY;
        }

        /**
         * The value.
         */
        private final T value;

        /**
         * Constructs an empty Optional.
         */
        private Optional() {
            // Only EMPTY uses this constructor.
            this.value = null;
        }

        /**
         * Constructs an Optional.
         *
         * @param value the value to be present, which must be non-null
         */
        private Optional(T value) {
            // Rejects null, so any non-empty instance always holds a value.
            this.value = Objects.requireNonNull(value);
        }

        /**
         * Returns an Optional describing the given non-null value.
         *
         * @param value the value to describe, which must be non-null
         * @param <T>   the type of the value
         * @return an Optional with the value present
         * @throws NullPointerException if value is null
         */
        public static <T> Optional<T> of(T value) {
            return new Optional<>(value);
        }

        /**
         * Returns an {@code Optional} describing the given value, if
         * non-null, otherwise returns an empty {@code Optional}.
         *
         * @param value the possibly-null value to describe
         * @param <T>   the type of the value
         * @return an {@code Optional} with a present value if the specified value
         * is non-null, otherwise an empty {@code Optional}
         */
        public static <T> Optional<T> ofNullable(T value) {
            // This is the path the loaders use, so a null from a request turns into EMPTY.
            return value == null ? empty() : of(value);
        }

        /**
         * Returns the value held by this {@code Optional}, or {@code null} if it is empty.
         *
         * @return the value, or {@code null}
         */
        public T get() {
            // Returns null when empty instead of throwing. The zip combiner relies on this to copy
            // absent parts straight into OrderState.
            return value;
        }

    }
}
