/*
 * Loads the data for the coupon exchange screen by running two requests, one for the current user
 * and one for the exchangeable coupons, and combining both results into one ExchangeData that
 * holds the user's balance and the coupon list.
 */
package com.live.puzzle.feature.exchange;

import com.google.gson.reflect.TypeToken;
import com.live.puzzle.api.PuzzleApiUrl;
import com.live.puzzle.api.PuzzleRequestUtils;
import com.live.puzzle.feature.exchange.data.ExchangeCoupon;
import com.live.puzzle.feature.exchange.data.ExchangeData;
import com.live.puzzle.model.User;

import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import unnamed.RequestParams;

public class ExchangeCouponViewModel extends BaseSimpleViewModel<ExchangeData> {
    @Override
    public Observable<ExchangeData> getObservable() {
        // zip waits for one emission from each source and pairs them, so the ExchangeData is built
        // only after both requests succeed; if either request errors, the combined stream errors
        // and no partial data is emitted.
        return Observable.zip(
                getUserObservable(),
                getCouponsObservable(),
                (user, exchangeCoupons) -> {
                    ExchangeData exchangeData = new ExchangeData();
                    exchangeData.setBalance(user.getBalance());
                    exchangeData.setCouponList(exchangeCoupons);
                    return exchangeData;
                });
    }

    /**
     * Wraps a blocking GET of the coupon URL in an Observable; the anonymous TypeToken keeps the
     * generic List<ExchangeCoupon> type at runtime, which a plain class literal would lose, so the
     * response parses into coupon objects.
     */
    private Observable<List<ExchangeCoupon>> getCouponsObservable() {
        return PuzzleRequestUtils.createObservable(new Callable<List<ExchangeCoupon>>() {
            @Override
            public List<ExchangeCoupon> call() throws Exception {
                return PuzzleRequestUtils.get(PuzzleApiUrl.exchangeCouponsUrl(),
                        new RequestParams.EmptyRequestParams(),
                        new TypeToken<List<ExchangeCoupon>>(){}.getType(),
                        true);
            }
        });
    }

    /**
     * Same pattern as the coupon request, fetching the user record whose balance is copied into
     * ExchangeData.
     */
    private Observable<User> getUserObservable() {
        return PuzzleRequestUtils.createObservable(new Callable<User>() {
            @Override
            public User call() throws Exception {
                return PuzzleRequestUtils.get(PuzzleApiUrl.getUserInfo(),
                        new RequestParams.EmptyRequestParams(),
                        new TypeToken<User>(){}.getType(),
                        true);
            }
        });
    }
}
