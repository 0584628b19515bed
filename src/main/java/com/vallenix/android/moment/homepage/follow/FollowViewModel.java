/*
 * Sends follow or unfollow requests and reports progress through one shared LiveData. Callers
 * reset it with getState(true), observe it, then call toggleFollow. The state goes to -1 on reset,
 * to 0 when a request starts, and then to whatever LiveDataObserver posts.
 */
package com.vallenix.android.moment.homepage.follow;

import unnamed.ApiRequests;
import unnamed.HeraUrls;
import unnamed.LiveDataObserver;
import unnamed.RequestParams;
import unnamed.Result;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

public class FollowViewModel extends ViewModel {
    private MutableLiveData<Result> stateData = new MutableLiveData<>();

    public MutableLiveData<Result> getState(boolean newRequest) {

        if (newRequest) {
            // setValue is synchronous and must run on the main thread, so the reset is visible
            // before the next toggle starts.
            stateData.setValue(new Result(-1));
        }
        return stateData;
    }

    public void toggleFollow(UserRelationRet data) {
        // A relation that is already following sends unfollow, otherwise follow; the relation's
        // target id becomes ownerId.
        if (data.isFollow()) {
            postRelation(data, stateData, "/user/unfollow");
        } else {
            postRelation(data, stateData, "/user/follow");
        }
    }

    private void postRelation(UserRelationRet data, MutableLiveData<Result> stateData, String path) {
        RequestParams params = new RequestParams();
        params.addParam("ownerId", data.getTargetId());
        requestRelation(data, stateData, params, path);
    }

    private void requestRelation(Object data, MutableLiveData<Result> stateData, RequestParams params, String path) {
        stateData.postValue(new Result(0));
        ApiRequests.fromSupplier(() -> {
            return ApiRequests.requestObjectByPathWithParams(HeraUrls.buildUrl(path),
                    params, "{}", Boolean.class);
        })
                .subscribe(new LiveDataObserver(stateData, data));
    }
}
