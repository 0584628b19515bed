/*
 * Supplies pages of order items to the paging base class. Each page is built on the io scheduler
 * as a list of newly constructed items, handed to the callback on the main thread after a delay,
 * and keys advance by twenty from zero.
 */
package com.vallenix.android.essay.feature.member.orderlist;

import com.vallenix.android.paging.BasePagingViewModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import unnamed.IoSchedulers;
import unnamed.ListCallback;
import unnamed.MainSchedulers;

public class OrderListViewModel extends BasePagingViewModel<OrderItem, Integer> {

    @Override
    protected void loadPage(Integer start, int size, ListCallback<OrderItem> callback) {
        Observable.<List<OrderItem>>create(emitter -> {
            List<OrderItem> orderItemList = new ArrayList<>();
            // The page always has exactly size entries, whatever the start key.
            for (int i = 0; i < size; i++) {
                orderItemList.add(new OrderItem());
            }
            // The 600 ms sleep runs on the io scheduler, not the main thread; an interrupted sleep
            // is routed to onError and then to the callback.
            Thread.sleep(600L);
            emitter.onNext(orderItemList);
            emitter.onComplete();
        }).subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(new Observer<List<OrderItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<OrderItem> orderItems) {
                        deliver(orderItems);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onComplete() {
                    }

                    // Success results reach the callback only through this helper, which is called
                    // from onNext.
                    public void deliver(List<OrderItem> items) {
                        callback.onSuccess(items);
                    }
                });
    }

    @Override
    protected Integer computeNextKey(Integer key, List<OrderItem> items) {
        // The next key ignores the items and the page size: 0 gives 20, then 40, 60, even if a
        // page held fewer items.
        return Integer.valueOf(key + 20);
    }

    @Override
    protected Integer getFirstKey() {
        return Integer.valueOf(0);
    }

}
