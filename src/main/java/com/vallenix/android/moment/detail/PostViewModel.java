/*
 * Runs post-level actions (like, favorite, remove and report) as server requests. Like, favorite
 * and remove each have a LiveData state. Like and favorite choose their endpoint from the post's
 * current liked or favored flag. Those three go through postAction and sendRequest, which post
 * status 0, then give the state and the post to LiveDataObserver. Report results go to a bare
 * ErrorAwareSubscriber and are not exposed.
 */
package com.vallenix.android.moment.detail;

import android.arch.lifecycle.LiveData;

import com.vallenix.android.moment.create.Post;

import unnamed.ApiRequests;
import unnamed.HeraUrls;
import unnamed.LiveDataObserver;
import unnamed.MomentViewHelper;
import unnamed.RequestParams;
import unnamed.Result;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import unnamed.ErrorAwareSubscriber;
import unnamed.Statistics2;

public class PostViewModel extends ViewModel {
    private MutableLiveData<Result> likeState = new MutableLiveData<>();
    private MutableLiveData<Result> favoriteState = new MutableLiveData<>();
    private MutableLiveData<Result> removeState = new MutableLiveData<>();


    public LiveData<Result> getLikeState(boolean init) {
        if (init) {
            // With init true the state is reset to -1 at once, on the main thread, before it is
            // returned; the favorite and remove getters follow the same pattern.
            likeState.setValue(new Result(-1));
        }

        return likeState;
    }

    public LiveData<Result> getFavoriteState(boolean init) {
        if (init) {
            favoriteState.setValue(new Result(-1));
        }

        return favoriteState;
    }

    public LiveData<Result> getRemoveState(boolean init) {
        if (init) {
            removeState.setValue(new Result(-1));
        }

        return removeState;
    }

    public void toggleLike(Post post) {
        // The flag is only read here and not flipped, so the endpoint matches the post's state at
        // call time.
        if (post.getLiked()) {
            postAction(post, likeState, "/post/unlike");
        } else {
            postAction(post, likeState, "/post/like");
        }
    }

    public void toggleFavorite(Post post) {
        if (post.getFavored()) {
            postAction(post, favoriteState, "/post/unfavorite");
        } else {
            postAction(post, favoriteState, "/post/favorite");
        }
    }

    public void removePost(Post post) {
        postAction(post, removeState, "/post/remove");
        // The event is recorded as soon as the request starts, whether or not the removal later
        // succeeds.
        Statistics2.onEventWithId(30040505L, new Object[0]);
    }

    private void postAction(Post post, MutableLiveData<Result> state, String path) {
        RequestParams params = new RequestParams();
        params.addParam("postId", post.getId());
        sendRequest(post, state, params, path);
    }

    private void sendRequest(Object item, MutableLiveData<Result> state, RequestParams params,
                             String path) {
        state.postValue(new Result(0));
        ApiRequests.fromSupplier(() ->
                (Boolean)ApiRequests.requestObjectByPathWithParams(HeraUrls.buildUrl(path), params, "{}",
                        Boolean.class))
                                .subscribe(new LiveDataObserver(state, item));
    }

    public void reportPost(Post post, int reason) {
        ApiRequests.fromSupplier(() -> {
            RequestParams params = new RequestParams();
            params.addParam("postId", post.getId());
            params.addParam("reason", reason);
            // The reply is requested as boolean.class and cast to Boolean. The anonymous
            // subscriber overrides nothing, so the value is dropped.
            return (Boolean)ApiRequests.requestObjectByPathWithParams(HeraUrls.buildUrl("/post/report"),
                            params, "{}", boolean.class);
        }).subscribe(new ErrorAwareSubscriber() {});

        // Logged with the reason right after the request starts, whatever its outcome.
        MomentViewHelper.logReportState(reason);
    }
}
