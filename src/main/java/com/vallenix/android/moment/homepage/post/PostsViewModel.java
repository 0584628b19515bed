/*
 * Pages one user's posts from the server and passes delete and like work to a wrapped post view
 * model, whose live data the fragment observes. Page loads send the owner id, the page size and,
 * after the first page, the last item's score as a cursor. The latest load callback is kept so a
 * new post can enter an empty list as if a page had loaded. Reports are sent without any result
 * coming back to the caller.
 */
package com.vallenix.android.moment.homepage.post;

import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.moment.create.Post;
import com.vallenix.android.moment.detail.PostViewModel;
import com.vallenix.android.paging.BasePagingViewModel;

import java.util.LinkedList;
import java.util.List;

import unnamed.ErrorAwareSubscriber;
import unnamed.HeraUrls;
import unnamed.ListCallback;
import unnamed.ListTriple;
import unnamed.MomentViewHelper;
import unnamed.PagingObserver;
import unnamed.RequestParams;
import unnamed.ApiRequests;
import unnamed.Result;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

public class PostsViewModel extends BasePagingViewModel<Post, Long> {
    private final int ownerId;
    /**
     * One wrapped instance per paging model handles removing and liking; the state getters below
     * expose its results.
     */
    private final PostViewModel postViewModel = new PostViewModel();

    public PostsViewModel(int ownerId) {
        this.ownerId = ownerId;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public LiveData<Result> getDeleteStateLiveData() {
        return postViewModel.getRemoveState(false);
    }

    public LiveData<Result> getLikeStateLiveData() {
        return postViewModel.getLikeState(false);
    }

    public void deletePost(Post post) {
        postViewModel.removePost(post);
    }

    public void likePost(Post post) {
        postViewModel.toggleLike(post);
    }

    @Override
    protected void loadPage(Long key, int pageSize, final ListCallback<Post> callback) {
        // Kept for insertPost, which uses it to deliver a post when the list is empty.
        loadCallback = callback;
        ApiRequests.fromSupplier(() -> {
            RequestParams param = new RequestParams();
            param.addParam("ownerId", ownerId);
            param.addParam("num", pageSize);
            if (key != null) {
                param.addParam("score", key.longValue());
            }
            return ApiRequests.requestList(HeraUrls.buildUrl("/user/post/list"), param, Post.class);
        }).subscribe(new PagingObserver(callback));
    }

    @Override
    protected Long computeNextKey(Long lastKey, List<Post> data) {
        // Scores 300, 200, 100 give a next key of 100; an empty or null page gives null.
        return ObjectUtils.isEmpty(data) ? null : data.get(data.size() - 1).getScore();
    }

    @Override
    protected Long getFirstKey() {
        // A null first key leaves the score out of the opening request.
        return null;
    }

    public void reportPost(Post post, int reason) {
        ApiRequests.fromSupplier(() -> {
            RequestParams requestParams = new RequestParams();
            requestParams.addParam("postId", post.getId());
            requestParams.addParam("reason", reason);

            return ApiRequests.requestObjectByPathWithParams(
                    HeraUrls.buildUrl("/post/report"),
                    requestParams,
                    "{}",
                    boolean.class
            );
        }).subscribe(new ErrorAwareSubscriber() {});

        // The reason is logged right after the request is subscribed, without waiting for its
        // outcome.
        MomentViewHelper.logReportState(reason);
    }

    private ListCallback<Post> loadCallback;
    /**
     * Returns -1 when there is no page data and otherwise 0, the index where the post lands.
     */
    int insertPost(Post post) {
        ListTriple pagingData = (ListTriple) getPagingData().getValue();
        if (pagingData == null
                || pagingData.firstList == null) {
            return -1;
        }
        // An empty list is filled through the stored callback as a one-post page; a non-empty one
        // gets the post added at index 0 of the list already held, without publishing a new value.
        if (pagingData.firstList.isEmpty() && loadCallback != null) {
            List<Post> posts = new LinkedList<>();
            posts.add(post);
            loadCallback.onSuccess(posts);
        } else {
            pagingData.firstList.add(0, post);
        }
        return 0;
    }

    /**
     * Refreshes only without paging data or with an empty first list.
     */
    void refreshIfEmpty() {
        if (getPagingData() == null
                || getPagingData().getValue() == null
                || ObjectUtils.isEmpty(((ListTriple) getPagingData().getValue()).firstList)) {
            refresh();
        }
    }

    public static class PostsViewModelFactory implements ViewModelProvider.Factory {
        private final int ownerId;

        public PostsViewModelFactory(int ownerId) {
            this.ownerId = ownerId;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new PostsViewModel(ownerId);
        }
    }
}
