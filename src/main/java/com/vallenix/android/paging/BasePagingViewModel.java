/*
 * Connects a PagingLoader to LiveData for paged lists keyed by any Key type. Subclasses supply the
 * first key, how one page is fetched and how the next key is derived, and the loader calls back
 * into them. Every data or load-state change the loader reports is posted to pagingData and
 * loadStates for observers. refresh restarts loading from the first key, and setLoadEnabled passes
 * its flag to the loader's next-page loading.
 */
package com.vallenix.android.paging;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import java.util.List;

import unnamed.ListCallback;
import unnamed.ListTriple;
import unnamed.PagingLoader;

public abstract class BasePagingViewModel<T, Key> extends ViewModel {

    private final PagingLoader<T, Key> pagingHelper;
    private MutableLiveData<LoadState> loadStates = new MutableLiveData<>();

    public LiveData<ListTriple<T>> getPagingData() {
        return pagingData;
    }

    private MutableLiveData<ListTriple<T>> pagingData = new MutableLiveData<>();

    public LiveData<LoadState> getLoadState() {
        return loadStates;
    }

    /**
     * getFirstKey is called here, before subclass field initializers have run, so its result can't
     * depend on subclass instance fields.
     */
    public BasePagingViewModel(int pageSize) {
        pagingHelper = new PagingLoader<T, Key>(getFirstKey(), pageSize) {
            @Override
            protected void fetchPage(Key pageNum, int pageSize, ListCallback<T> callback) {
                loadPage(pageNum, pageSize, callback);
            }

            @Override
            protected Key computeNextKey(Key pageNum, List<T> pageData) {
                return BasePagingViewModel.this.computeNextKey(pageNum, pageData);
            }

            @Override
            protected void onDataChanged(ListTriple<T> listTriple) {
                // postValue may be called from any thread and delivers on the main thread, so the
                // loader's callbacks need not run on it.
                pagingData.postValue(listTriple);
            }

            @Override
            public void setLoadState(LoadState loadState) {
                super.setLoadState(loadState);
                loadStates.postValue(loadState);
            }
        };
    }

    public BasePagingViewModel() {
        // Without an explicit size, pages hold 20 items.
        this(20);
    }

    public void refresh() {
        pagingHelper.loadInitial();
    }

    public void setLoadEnabled(boolean enabled) {
        pagingHelper.loadNext(enabled);
    }

    protected abstract Key computeNextKey(Key pageNum, List<T> pageData);

    protected abstract Key getFirstKey();

    protected abstract void loadPage(Key pageNum, int pageSize, ListCallback<T> callback);
}
