/*
 * Backs a post's detail screen by paging the post's comments from /comment/list through the
 * BasePagingViewModel hooks. It also exposes LiveData states for liking, adding and deleting
 * comments, and hands post like and favorite to an owned PostViewModel. Each request method posts
 * status 0 to its state, then runs its call through ApiRequests.fromSupplier and gives that state
 * to a LiveDataObserver. Paging keys are comment scores: getFirstKey returns null, loadPage
 * fetches the page for a key, and computeNextKey takes the score of the page's last comment.
 */
package com.vallenix.android.moment.detail;

import android.arch.lifecycle.LiveData;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.module.feed.api.AddCommentApi;
import com.vallenix.android.module.feed.model.ArticleComment;
import com.vallenix.android.moment.create.Post;
import com.vallenix.android.paging.BasePagingViewModel;

import java.util.List;

import unnamed.ApiRequests;
import unnamed.HeraUrls;
import unnamed.ListCallback;
import unnamed.LiveDataObserver;
import unnamed.PagingObserver;
import unnamed.RequestParams;
import unnamed.Result;
import android.arch.lifecycle.MutableLiveData;

public class PostDetailViewModel extends BasePagingViewModel<BaseData, Long> {
    private final Post post;
    private final PostViewModel postViewModel;
    /**
     * Each state is created once with the ViewModel, and every caller of its getter shares it; the
     * getters replace its value only when init is true.
     */
    private MutableLiveData<Result> commentLikeState = new MutableLiveData<>();
    private MutableLiveData<Result> commentAddState = new MutableLiveData<>();
    private MutableLiveData<Result> deleteState = new MutableLiveData<>();

    public PostDetailViewModel(Post post) {
        // The post is fixed for the ViewModel's life, and every comment page request uses its id
        // as targetId.
        this.post = post;
        postViewModel = new PostViewModel();
    }

    public LiveData<Result> getDeleteState(boolean init) {
        // With init true the state is set at once to status -1, replacing any earlier result
        // before the caller observes it; setValue must run on the main thread.
        if (init) {
            deleteState.setValue(new Result(-1));
        }

        return deleteState;
    }

    public LiveData<Result> getCommentLikeState(boolean init) {
        if (init) {
            commentLikeState.setValue(new Result(-1));
        }

        return commentLikeState;
    }

    public LiveData<Result> getPostLikeState(boolean init) {
        // Post like and favorite states are held by postViewModel, and init is passed through so
        // the reset happens there.
        return postViewModel.getLikeState(init);
    }

    public LiveData<Result> getPostFavoriteState(boolean init) {
        return postViewModel.getFavoriteState(init);
    }

    public LiveData<Result> getCommentAddState(boolean init) {
        if (init) {
            commentAddState.setValue(new Result(-1));
        }

        return commentAddState;
    }

    public void likePost(Post post) {
        // Uses the post passed in, while favoritePost always uses the post given to the
        // constructor.
        postViewModel.toggleLike(post);
    }

    @Override
    protected void loadPage(Long nextKey, int pageSize, ListCallback<BaseData> callback) {
        loadComments(nextKey, pageSize, callback);
    }

    protected void loadComments(Long score, int commentNum, ListCallback<BaseData> callback) {
        ApiRequests.fromSupplier(() -> {
            RequestParams params = new RequestParams();
            params.addParam("targetId", post.getId());
            params.addParam("targetType", 3);
            params.addParam("commentNum", commentNum);
            // A null score marks the first page, so no score parameter is sent; later pages send
            // the score of the previous page's last comment.
            if (score != null) {
                params.addParam("score", score.longValue());
            }

            // The raw List lets the post itself be mixed in with the PostComment items.
            List list = ApiRequests.requestList(HeraUrls.buildUrl("/comment/list"),
                    params, PostComment.class);

            // the first page starts with the post itself
            if (score == null) {
                // The first page therefore holds up to commentNum comments plus the post. If the
                // server returns no comments, the page is just [post], and lastScore gives null
                // because the post is not a PostComment.
                list.add(0, post);
            }

            return list;
        }).subscribe(new PagingObserver(callback));
    }

    @Override
    protected Long computeNextKey(Long nextKey, List<BaseData> list) {
        return lastScore(nextKey, list);
    }

    protected Long lastScore(Long nextKey, List<BaseData> list) {
        Long score = null;
        // Only the last element is checked, and nextKey is ignored. An empty page, or one ending
        // in something other than a PostComment, gives null. For example, a page ending in a
        // comment with score 42 makes 42 the next key.
        if (!ObjectUtils.isEmpty(list)) {
            BaseData data = list.get(list.size() - 1);
            if (data instanceof PostComment) {
                PostComment comment = (PostComment)data;
                score = comment.getScore();
            }
        }

        return score;
    }

    @Override
    protected Long getFirstKey() {
        return initialScore();
    }

    protected Long initialScore() {
        // Null makes the first load take the branch in loadComments that omits score and puts the
        // post first.
        return null;
    }

    public void addComment(long targetId, int targetType, String content) {
        // postValue lets this start from any thread; the status-0 value reaches observers later on
        // the main thread.
        commentAddState.postValue(new Result(0));
        ApiRequests.fromSupplier(() -> new AddCommentApi(new AddCommentApi.CommentToPublish(targetId,
                targetType, content)).syncCall(null)
        ).subscribe(new LiveDataObserver(commentAddState));
    }

    public void favoritePost() {
        postViewModel.toggleFavorite(post);
    }

    public void toggleCommentLike(ArticleComment comment) {
        RequestParams params = new RequestParams();
        params.addParam("commentId", comment.getId());
        // isLike is only read here, not changed, so the endpoint follows the comment's current
        // flag.
        if (comment.isLike()) {
            // The comment is handed to the observer along with the result.
            sendRequest(comment, commentLikeState, params, "/comment/unlike");
        } else {
            sendRequest(comment, commentLikeState, params, "/comment/like");
        }
    }

    public void delete(ArticleComment comment) {
        deleteState.postValue(new Result(0));
        // The deleted comment is passed to LiveDataObserver along with deleteState.
        ApiRequests.fromSupplier(() -> {
            RequestParams params = new RequestParams();
            params.addParam("commentId", comment.getId());
            return ApiRequests.requestObjectByPathWithParams(HeraUrls.buildUrl("/comment/remove"),
                            params, "{}", Boolean.class);
        }).subscribe(new LiveDataObserver(deleteState, comment));
    }

    /**
     * Shared by both comment like endpoints: posts status 0, requests path with params and the
     * string "{}", casts the reply to Boolean, and gives state and item to LiveDataObserver.
     */
    private void sendRequest(Object item, MutableLiveData<Result> state, RequestParams params,
                             String path) {
        state.postValue(new Result(0));
        ApiRequests.fromSupplier(() ->
                (Boolean)ApiRequests.requestObjectByPathWithParams(HeraUrls.buildUrl(path), params, "{}",
                        Boolean.class))
                                .subscribe(new LiveDataObserver(state, item));
    }
}
