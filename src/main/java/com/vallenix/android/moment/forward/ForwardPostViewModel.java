/*
 * Sends a forward request to /post/forward and publishes its progress in one LiveData that
 * ForwardPostActivity observes.
 */
package com.vallenix.android.moment.forward;

import android.arch.lifecycle.LiveData;

import com.vallenix.android.moment.create.Post;

import unnamed.ApiRequests;
import unnamed.HeraUrls;
import unnamed.JsonUtils;
import unnamed.LiveDataObserver;
import unnamed.Result;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

public class ForwardPostViewModel extends ViewModel {
    /**
     * There is no init reset, so a new observer first receives the last posted result, if any.
     */
    private MutableLiveData<Result> forwardState = new MutableLiveData<>();

    ForwardPostViewModel() {

    }

    public LiveData<Result> getForwardState() {
        return forwardState;
    }

    /**
     * State 0 is posted before sending. The Post returned by the server becomes the data
     * delivered to forwardState.
     */
    public void forward(ForwardPostRequest request) {
        forwardState.postValue(new Result(0));
        // The request is serialized to JSON and sent with the call, and the reply is parsed as a
        // Post.
        ApiRequests.fromSupplier(() ->
                (Post)ApiRequests.requestObjectByPath(HeraUrls.buildUrl("/post/forward"),
                        JsonUtils.toJson(request), Post.class))
                .subscribe(new LiveDataObserver(forwardState));
    }

}
