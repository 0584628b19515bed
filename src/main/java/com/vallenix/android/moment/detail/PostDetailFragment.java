/*
 * Detail screen for one post: a paged list holding the post card and its comments, plus the
 * CommentActionView bar. onActivityCreated reads the post from the arguments, builds the view
 * model, action handlers and adapter, binds the list, then wires the bar. Each network action
 * follows one pattern: drop old observers of a state LiveData, observe it, fire the request, then
 * on status 1 change the shared Post or comment and refresh views, or on status 2 report failure.
 * The same Post object is held by the adapter, the bar and these callbacks, so edits to it show
 * wherever it is rebound.
 */
package com.vallenix.android.moment.detail;

import android.arch.lifecycle.Observer;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.common.fragment.FbFragment;
import com.vallenix.android.module.feed.activity.DetailActivity;
import com.vallenix.android.module.feed.api.AddCommentApi;
import com.vallenix.android.module.feed.model.ArticleComment;
import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.moment.create.Post;

import unnamed.ArticleCommentViewHolder;
import unnamed.FollowToggler;
import unnamed.LoadMoreAdapter;
import unnamed.LoginGuard;
import unnamed.PagingView;
import unnamed.PostActionHandlers;
import unnamed.PostContentHelper;
import unnamed.PostDetailAdapter;
import unnamed.PostStatistics;
import unnamed.R;
import unnamed.Result;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.Statistics2;
import unnamed.UserManager2;

public class PostDetailFragment extends FbFragment implements FbActivity.BackPressHandler {
    @BindView(R.id.list_view)
    RecyclerView recyclerView;

    private PostDetailViewModel viewModel;
    private PostDetailAdapter adapter;
    /**
     * Inflates the list layout and, in bind, connects the view model to the adapter for paging.
     */
    private PagingView<BaseData, Long, RecyclerView.ViewHolder> listAdapter = new PagingView<>();
    private CommentActionView commentActionView;
    private FollowToggler followChecker = new FollowToggler();

    @Nullable
    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = listAdapter.inflateView(inflater, container, R.layout.moment_post_detail_fragment);
        // Needs the view inflated above; its input stays disabled until bindCommentInput runs.
        commentActionView = new CommentActionView(contentView.findViewById(R.id.comment_actions_view));
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Expects the activity to have stored the post under the Post class name.
        Post post = (Post) getArguments().getSerializable(Post.class.getName());
        viewModel = new PostDetailViewModel(post);

        // The comment-click handler toggles the post like, because the post card's like counter
        // calls it; the like-click handler toggles following the author.
        PostActionHandlers actionHandlers = new PostActionHandlers.Builder()
                // 点赞
                .setOnCommentClick(post1 -> {
                    toggleLike(post1, viewModel, adapter);
                    return true;
                })
                // 关注
                .setOnLikeClick(post12 -> onFollowClicked(post12))
                // 转发
                .setOnForwardClick(post13 -> {
                    Statistics2.onEventWithId(30040308L);
                    RouteRequest request = new RouteRequest.Builder()
                            .setUrl("/moment/post/forward")
                            .setRequestCode(1985)
                            .putParam("post", post13)
                            .build();
                    // Request code 1985 lets onActivityResult recognise the forward screen and
                    // pick up the updated post.
                    return Router.getInstance().route(PostDetailFragment.this, request);
                })
                .fromFragment(PostDetailFragment.this);

        // The adapter calls this to switch paging loads on or off in the view model.
        LoadMoreAdapter.LoadTrigger loadTrigger = viewModel::setLoadEnabled;
        ArticleCommentViewHolder.CommentActionListener commentActionListener = createCommentListener(post);
        this.adapter = new PostDetailAdapter(loadTrigger, post, actionHandlers, commentActionListener);

        listAdapter.bind(this, viewModel, adapter);

        bindActions(viewModel, commentActionView, post);
        // Hides the keyboard and drops focus at start, keeping any text.
        commentActionView.resetInput(false);
        // Lets onBackPressed below take part in back handling.
        getFbActivity().registerOnBackPressedCallback(this);
    }

    @NonNull
    private ArticleCommentViewHolder.CommentActionListener createCommentListener(Post post) {
        return new ArticleCommentViewHolder.CommentActionListener() {
            @Override
            public void onCommentChanged(ArticleComment comment, int position) {
                // Clearing earlier observers first leaves one observer per action, so repeated
                // taps don't apply a result twice. A status of 1 removes the row and lowers the
                // post's count, for example from 5 to 4, which the bar then shows.
                viewModel.getDeleteState(false).removeObservers(PostDetailFragment.this);
                viewModel.getDeleteState(true).observe(PostDetailFragment.this, new Observer<Result>() {
                    @Override
                    public void onChanged(@Nullable Result result) {
                        switch (result.getStatus()) {
                            case 1:
                                adapter.removeComment(comment, position);
                                post.setCommentNum(post.getCommentNum() - 1);
                                bindCommentCount(commentActionView, post);
                                viewModel.getDeleteState(false).removeObserver(this);
                                break;
                            case 2:
                                viewModel.getDeleteState(false).removeObserver(this);
                                break;
                        }
                    }
                });
                viewModel.delete(comment);
            }

            private void likeComment(ArticleComment comment, int position) {
                viewModel.getCommentLikeState(false).removeObservers(PostDetailFragment.this);
                viewModel.getCommentLikeState(true)
                        .observe(PostDetailFragment.this, new Observer<Result>() {
                            @Override
                            public void onChanged(@Nullable Result result) {
                                switch (result.getStatus()) {
                                    case 1:
                                        // The flag flips first, then the count moves in the new
                                        // direction: unliked with 3 likes becomes liked with 4.
                                        comment.setIsLike(!comment.isLike());
                                        comment.setLikeNum(comment.getLikeNum() + (comment.isLike() ? 1 : -1));
                                        adapter.notifyCommentChanged(comment, position);
                                        viewModel.getPostLikeState(false).removeObserver(this);
                                        break;
                                    case 2:
                                        viewModel.getPostLikeState(false).removeObserver(this);
                                        break;
                                }
                            }
                        });
                viewModel.toggleCommentLike(comment);
            }

            @Override
            public void onCommentRemoved(ArticleComment comment, int position) {
                likeComment(comment, position);
            }

            @Override
            public void onCommentLiked(ArticleComment comment, int position) {
                likeComment(comment, position);
            }

            @Override
            public void onCommentReplied(ArticleComment comment, int position) {
                // Points the input bar at this comment, so the next send is a reply.
                bindCommentInput(viewModel, commentActionView, post, comment);
            }

            @Override
            public void onCommentReported(ArticleComment comment, int position) {
                RouteRequest request = new RouteRequest.Builder()
                        .setUrl("/article/comment/detail")
                        .putParam("primaryComment", comment)
                        .build();
                // Routed from the activity, so no result comes back to this fragment.
                Router.getInstance().route(PostDetailFragment.this.getActivity(), request);
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1985:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The forward screen returns the updated post under this key; null data or a
                    // missing post leaves the list as it is.
                    Post post = (Post) data.getSerializableExtra("FORWARD_TARGET_POST");
                    if (adapter != null && post != null) {
                        adapter.updatePost(post);
                    }
                }
                break;
            default:
                // Other request codes go to the base class.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void toggleLike(Post post, PostDetailViewModel viewModel, PostDetailAdapter adapter) {
        // Installs a fresh observer each time, so a result is applied once.
        viewModel.getPostLikeState(false).removeObservers(this);
        viewModel.getPostLikeState(true).observe(this, result -> {
            switch (result.getStatus()) {
                case 1:
                    // Flip, then count: a liked post with 10 likes becomes unliked with 9. The
                    // card already shows this state, so success only updates the model.
                    post.setLiked(!post.getLiked());
                    post.setLikeNum(post.getLikeNum() + (post.getLiked() ? 1 : -1));
                    viewModel.getPostLikeState(false).removeObservers(PostDetailFragment.this);
                    break;
                case 2:
                    ToastUtils.showShort("点赞失败");
                    // On failure the model is left unchanged, and rebinding item 0 (the post card)
                    // undoes the counter's immediate change.
                    adapter.notifyItemChanged(0);
                    viewModel.getPostLikeState(false).removeObservers(PostDetailFragment.this);
                    break;
            }
        });
        viewModel.likePost(post);
        // Checked before the response, so the event counts like attempts only.
        if (!post.getLiked()) {
            Statistics2.onEventWithId(30040304L);
        }
    }

    private void bindActions(PostDetailViewModel viewModel,
                             CommentActionView commentActionView,
                             Post post) {
        // Starts with a top-level comment input that has no reply target.
        bindCommentInput(viewModel, commentActionView, post, null);
        bindCommentCount(commentActionView, post);
        bindFavorite(viewModel, commentActionView, post);
        commentActionView.setShareClickListener((view) -> {
            sharePost(post);
        });
    }

    private void sharePost(Post post) {
        ShareInfo shareInfo = new ShareInfo();
        // The post's content, rendered to plain text, is used as title, description and body, with
        // the content URL appended to the body.
        String content = String.valueOf(PostContentHelper.buildContentList(post).toSpannable());
        shareInfo.setTitle(content);
        shareInfo.setText(content + " " + post.getContentUrl());
        shareInfo.setDescription(content);
        shareInfo.setJumpUrl(post.getContentUrl());
        // The first image becomes the thumbnail, and only when the post has images.
        if (ObjectUtils.isNotEmpty(post.getImgUrls())) {
            shareInfo.setThumbUrl(post.getImgUrls().get(0));
        }
        Bundle arguments = new Bundle();
        arguments.putSerializable(ShareInfo.class.getName(), shareInfo);
        lifecycleDelegate.showFragment(DetailActivity.FeedDetailShareFragment.class, arguments);
        PostStatistics.reportPostView(post);
    }

    private void bindCommentInput(PostDetailViewModel viewModel,
                                  CommentActionView commentActionView,
                                  Post post,
                                  ArticleComment comment) {
        // Tourists get a login prompt instead, and the input stays disabled.
        if (UserManager2.getInstance().isTourist()) {
            LoginGuard.showTouristFeatureDialog(getFbActivity(), false);
        } else {
            // The hint is the default text for a top-level comment, or "回复：" plus the sender's
            // display name when replying to a comment whose sender is known.
            String hintCommentor = comment == null || comment.getSenderUser() == null ?
                    getString(R.string.comment_add_hint) :
                    String.format("回复：%s", comment.getSenderUser().getDisplayName());
            commentActionView.showCommentInput(hintCommentor, (content) -> {
                // Hides the keyboard but keeps the text until success clears it, so after a
                // failure the text remains.
                commentActionView.resetInput(false);
                if (comment == null) {
                    // Top-level comments target the post id with type 3; replies target the
                    // comment id with type 2.
                    viewModel.addComment(post.getId(), PostComment.TARGET_TYPE_POST, content);
                } else {
                    viewModel.addComment(comment.getId(), 2, content);
                }
                return true;
            });

            viewModel.getCommentAddState(false).removeObservers(this);
            viewModel.getCommentAddState(true).observe(this, (result) -> {
                switch (result.getStatus()) {
                    case 1:
                        viewModel.getCommentAddState(false).removeObservers(this);

                        // Only top-level comments raise the post's count, for example from 5 to 6;
                        // replies leave it unchanged.
                        if (comment == null) {
                            post.setCommentNum(post.getCommentNum() + 1);
                            bindCommentCount(commentActionView, post);
                        }

                        AddCommentApi.CommentResult addResult = (AddCommentApi.CommentResult) result.getData();
                        // insertReply places the new comment, under the replied comment or at top
                        // level when that is null, and returns the position to scroll to.
                        int pos = adapter.insertReply(comment, addResult.getData());
                        recyclerView.scrollToPosition(pos);
                        commentActionView.resetInput(true);
                        // After success the bar goes back to commenting on the post itself.
                        bindCommentInput(viewModel, commentActionView, post, null);
                        break;
                    case 2:
                        // On failure the observer stays registered and the reply target is kept,
                        // so a retry still gets its result.
                        ToastUtils.showShort("评论失败");
                        break;
                }
            });
            Statistics2.onEventWithId(30040305L);
        }
    }

    private void bindCommentCount(CommentActionView commentActionView, Post post) {
        commentActionView.setCommentCount(post.getCommentNum(), (view) -> {
            // Tapping the count scrolls back to the top of the list.
            recyclerView.scrollToPosition(0);
        });
    }

    private void bindFavorite(PostDetailViewModel viewModel, CommentActionView commentActionView, Post post) {
        // Tourists get the login prompt and no favorite listener; together with bindCommentInput,
        // bindActions shows that prompt twice.
        if (UserManager2.getInstance().isTourist()) {
            LoginGuard.showTouristFeatureDialog(getFbActivity(), false);
        } else {
            commentActionView.setFavoriteListener(post.getFavored(), (view) -> {
                viewModel.getPostFavoriteState(false).removeObservers(this);
                viewModel.getPostFavoriteState(true).observe(this, (result) -> {
                    switch (result.getStatus()) {
                        case 1:
                            post.setFavored(!post.getFavored());
                            // Rebinding redraws the icon from the flipped flag and installs a
                            // fresh listener.
                            bindFavorite(viewModel, commentActionView, post);
                            viewModel.getPostFavoriteState(false).removeObservers(this);
                            break;

                        case 2:
                            ToastUtils.showShort("收藏失败");
                            viewModel.getPostFavoriteState(false).removeObservers(this);
                            break;
                    }
                });
                viewModel.favoritePost();
            });
            // Counted at bind time, not on click, whenever the post is bound while not favored.
            if (!post.getFavored()) {
                Statistics2.onEventWithId(30040306L);
            }
        }
    }

    private boolean onFollowClicked(Post post) {
        // When the toggle completes, the callback refreshes the post card through the adapter.
        followChecker.toggleFollow(this, post.getUserRelationRet(), result -> {
            if (adapter != null) {
                adapter.updatePost(post);
            }
            return true;
        });
        // Counted only when relation data exists and shows the author as not followed.
        if (post.getUserRelationRet() != null && !post.getUserRelationRet().isFollow()) {
            Statistics2.onEventWithId(30040309L);
        }
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // Back handling here depends only on the adapter's editing check on the post card.
        return adapter.isDetailPostEditing();
    }
}
