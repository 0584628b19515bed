/*
 * Shows a user's posts as a paged, pull-to-refresh list and handles the actions on each post. Once
 * the activity exists, it gets an activity-scoped view model for the owner id in its arguments,
 * builds the click handlers and the adapter, binds them through the paging view and loads if the
 * list is empty. Two live data streams from the view model report delete and like progress, which
 * become dialogs, toasts and adapter updates. Forwarding opens another screen whose result inserts
 * the new post and updates the forwarded one.
 */
package com.vallenix.android.moment.homepage.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.common.fragment.FbFragment;
import com.vallenix.android.moment.create.Post;

import in.srain.cube.views.ptr.PtrFrameLayout;

import unnamed.R;
import unnamed.BottomSheetBuilder;
import unnamed.LoadMoreAdapter;
import unnamed.LoginGuard;
import unnamed.PagingView;
import unnamed.PostActionHandlers;
import unnamed.PostsAdapter;
import unnamed.PostsRefresher;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.Statistics2;
import unnamed.TabFragment;
import unnamed.UserManager2;
import android.arch.lifecycle.ViewModelProviders;

public class PostsFragment extends FbFragment implements TabFragment {
    private PostsViewModel viewModel;
    private PostsAdapter postAdapter;

    /**
     * Inflates the list layout and later connects the view model, adapter and list; its view is
     * what createContentView returns.
     */
    private PagingView<Post, Long, HomePostViewHolder> listDelegate = new PagingView<>();

    @BindView(R.id.pull_refresh_container)
    PtrFrameLayout ptrFrameLayout;
    @BindView(R.id.list_view)
    RecyclerView recyclerView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return listDelegate.inflateView(inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arguments must be set; a missing key reads as 0.
        int ownerId = getArguments().getInt(UserInfoRet.class.getName());
        // Scoped to the activity, so an existing instance is reused and the factory's owner id
        // only counts when the model is first created.
        viewModel = ViewModelProviders.of(getActivity(), new PostsViewModel.PostsViewModelFactory(ownerId)).get(PostsViewModel.class);

        PostActionHandlers handlers = new PostActionHandlers.Builder()
                .setOnReportClick(post -> showPostActions(post))
                // 点赞按钮的监听回调
                .setOnCommentClick(post -> {
                    viewModel.likePost(post);
                    return true;
                })
                // 转发按钮的监听回调
                .setOnForwardClick(post -> {
                    // Logs the forward event before routing; the forward screen's result comes
                    // back under REQUEST_FORWARD_POST.
                    Statistics2.onEventWithId(30040506L, new Object[0]);
                    RouteRequest request = new RouteRequest.Builder()
                            .setUrl("/moment/post/forward")
                            .setRequestCode(REQUEST_FORWARD_POST)
                            .putParam("post", post)
                            .build();
                    return Router.getInstance().route(this, request);
                })
                .fromFragment(this);

        LoadMoreAdapter.LoadTrigger loadTrigger = PostsRefresher.create(viewModel);
        postAdapter = new PostsAdapter(loadTrigger, handlers);

        listDelegate.bindAndLoad(this, viewModel, postAdapter, false);
        // Loads only when nothing is loaded yet, so a view model kept by the activity keeps its
        // posts.
        viewModel.refreshIfEmpty();

        viewModel.getDeleteStateLiveData().observe(this, state -> {
            // Status 0 shows a blocking dialog, 1 removes the deleted post from the adapter and 2
            // reports failure; any other status is ignored.
            switch (state.getStatus()) {
                case 0:
                    getDialogManager().showLoadingDialog(getActivity(), "正在删除");
                    break;
                case 1:
                    getDialogManager().dismissLoadingDialog();
                    Post post = (Post) state.getData();
                    postAdapter.removePost(post);
                    break;
                case 2:
                    getDialogManager().dismissLoadingDialog();
                    ToastUtils.showShort("删除失败");
                    break;
            }
        });

        viewModel.getLikeStateLiveData().observe(this, state -> {
            switch (state.getStatus()) {
                case 1:
                    Post post = (Post) state.getData();
                    // The post in the result is changed in place: liked false with 5 likes becomes
                    // liked true with 6.
                    post.setLiked(!post.getLiked());
                    post.setLikeNum(post.getLikeNum() + (post.getLiked() ? 1 : -1));
                    break;
                case 2:
                    ToastUtils.showShort("点赞失败");
                    // On failure the post from the result is handed to the adapter so its row is
                    // redrawn from that object.
                    Post data = (Post) state.getData();
                    postAdapter.updatePost(data);
                    break;
            }
        });
    }

    @NonNull
    private Boolean showPostActions(Post post) {
        boolean handle = true;
        if (UserManager2.getInstance().isTourist()) {
            LoginGuard.showTouristFeatureDialog(getFbActivity(), false);
            handle = false;
        } else {
            // The post's author gets a single delete option.
            if (post.getUserInfoRet().getUserId() == UserManager2.getInstance().getUserId()) {
                new BottomSheetBuilder()
                        .setCancelText(getString(R.string.cancel))
                        .addItem("删除本条动态")
                        .setItemClickListener((position, sheet) -> viewModel.deletePost(post))
                        .setCancelListener((v) ->
                                Statistics2.onEventWithId(30040112L, new Object[]{"state", "取消"})
                        )
                        .show(ptrFrameLayout);
            } else {
                // Other users' posts get two items; a click at position 1 sends reason 2 and any
                // other position sends reason 1.
                new BottomSheetBuilder()
                        .setCancelText(getString(R.string.cancel))
                        .addItem("该信息与当前圈子无关")
                        .addItem("举报")
                        .setItemClickListener((position, sheet) ->
                                viewModel.reportPost(post, position == 1 ? 2 : 1)
                        )
                        .setCancelListener((v) ->
                                Statistics2.onEventWithId(30040112L, new Object[]{"state", "取消"})
                        )
                        .show(ptrFrameLayout);
            }
        }
        return handle;
    }

    /**
     * Passed with the forward route and matched in onActivityResult.
     */
    private static final int REQUEST_FORWARD_POST = 1985;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_FORWARD_POST:
                // Only a successful result that carries data is used.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Post post = (Post) data.getSerializableExtra(Post.class.getName());
                    if (post != null) {
                        // 插入当前列表
                        if (viewModel != null && viewModel.getOwnerId() == UserManager2.getInstance().getUserId()) {
                            // The new post goes on top only when this list belongs to the
                            // signed-in user.
                            insertPostAtTop(post);
                        }

                        // 更新被转动态
                        Post forwardTargetPost = (Post) data.getSerializableExtra("FORWARD_TARGET_POST");
                        // The forwarded post, when returned, replaces its row in the adapter.
                        if (postAdapter != null && forwardTargetPost != null) {
                            postAdapter.updatePost(forwardTargetPost);
                        }
                    }
                }
                break;
            // Handled for any result code; the post from the extra goes to the adapter as read.
            case 1990:
                if (data != null && postAdapter != null) {
                    Post post = (Post) data.getSerializableExtra(Post.class.getName());
                    postAdapter.updatePost(post);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void applyThemeIfEnabled(boolean darkMode) {
        // The flag passed in directly sets whether pull-to-refresh is enabled.
        ptrFrameLayout.setEnabled(darkMode);
    }

    /**
     * The adapter is notified only when the view model returns a position of 0 or more; the list
     * scrolls to the top whenever the view exists, even if nothing was inserted.
     */
    public void insertPostAtTop(Post post) {
        if (viewModel != null && postAdapter != null) {
            int insertPos = viewModel.insertPost(post);
            if (insertPos >= 0) {
                postAdapter.notifyItemInserted(insertPos);
            }
        }
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

}
