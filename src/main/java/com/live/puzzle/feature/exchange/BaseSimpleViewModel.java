/*
 * Exposes one Observable from a subclass as LiveData: getData loads on first access, refresh
 * reloads, and each emitted value or error is posted to the matching LiveData, so observers
 * receive results on the main thread wherever the Observable emits.
 */
package com.live.puzzle.feature.exchange;

import io.reactivex.Observable;
import unnamed.ErrorAwareSubscriber;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

public abstract class BaseSimpleViewModel<T> extends ViewModel {

    private MutableLiveData<T> liveData = new MutableLiveData<>();
    private MutableLiveData<Throwable> errorData = new MutableLiveData<>();

    /**
     * While no value has been posted yet, each call starts a new subscription.
     */
    public MutableLiveData<T> getData(){
        if(liveData.getValue() == null)
        loadData();
        return liveData;
    }

    public MutableLiveData<Throwable> getError(){
        return errorData;
    }

    public void refresh(){
        loadData();
    }

    private void loadData(){
        getObservable().subscribe(new ErrorAwareSubscriber<T>() {
            @Override
            public void onNext(T t) {
                super.onNext(t);
                liveData.postValue(t);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                errorData.postValue(e);
            }
        });
    }

    public abstract Observable<T> getObservable();
}
