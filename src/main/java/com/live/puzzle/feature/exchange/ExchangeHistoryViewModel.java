/*
 * Supplies the data for ExchangeHistoryActivity: getObservable wraps one blocking GET of the
 * exchange history URL and parses the response into a list of UserCoupon.
 */
package com.live.puzzle.feature.exchange;

import com.google.gson.reflect.TypeToken;
import com.live.puzzle.api.PuzzleApiUrl;
import com.live.puzzle.api.PuzzleRequestUtils;
import com.live.puzzle.feature.exchange.data.UserCoupon;

import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import unnamed.RequestParams;

public class ExchangeHistoryViewModel extends BaseSimpleViewModel<List<UserCoupon>> {
    @Override
    public Observable<List<UserCoupon>> getObservable() {
        // The anonymous TypeToken keeps the generic List<UserCoupon> type at runtime, so the
        // response is parsed as a typed list rather than a raw one.
        return PuzzleRequestUtils.createObservable(new Callable<List<UserCoupon>>() {
            @Override
            public List<UserCoupon> call() throws Exception {
                return PuzzleRequestUtils.get(PuzzleApiUrl.exchangeHistoryUrl(),
                        new RequestParams.EmptyRequestParams(),
                        new TypeToken<List<UserCoupon>>(){}.getType(),
                        true);
            }
        });
    }
}
