/*
 * A tab fragment that shows one of two paged lists, chosen by a radio group: followed posts (type
 * 1, the default) or column articles (type 2). Each switch detaches this fragment's observers from
 * both view models and binds the chosen one through PagingViewBinder with a newly built
 * FeedAdapter. Post actions open routes with request codes 1985 and 1990, and onActivityResult
 * uses those codes to put the updated post back into the adapter. The view models are created in
 * onActivityCreated, so switchList works only from then on.
 */
package com.vallenix.android.moment.collects;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.common.fragment.FbFragment;
import com.vallenix.android.module.feed.activity.BaseAudioActivity;
import com.vallenix.android.module.feed.model.Article;
import com.vallenix.android.moment.create.Post;
import com.vallenix.android.moment.detail.PostViewModel;
import com.vallenix.android.paging.BasePagingViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Locale;

import unnamed.BottomSheetBuilder;
import unnamed.ResultCallback;
import unnamed.FeedAdapter;
import unnamed.FollowToggler;
import unnamed.ListDividerDecoration;
import unnamed.PagingLoadingListener;
import unnamed.PagingViewBinder;
import unnamed.PostActionHandlers;
import unnamed.R;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.Statistics2;
import unnamed.TabFragment;
import unnamed.VideoManager;

public class CollectsFragment extends FbFragment implements TabFragment{

    @BindView(R.id.list_view)
    RecyclerView recyclerView;
    @BindView(R.id.pull_refresh_container)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.switcher)
    RadioGroup switcher;

    private PagingViewBinder delegate = new PagingViewBinder();
    private CollectPostsViewModel postsViewModel;
    private CollectArticlesViewModel articlesViewModel;
    private FeedAdapter adapter;
    private PostViewModel postViewModel = new PostViewModel();
    private FollowToggler relationHelper = new FollowToggler();

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return delegate.createView(inflater, container, R.layout.moment_collects_fragment);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext()));
        postsViewModel = new CollectPostsViewModel();
        articlesViewModel = new CollectArticlesViewModel();

        // Posts are shown first; any checked id other than switcher_column also selects posts.
        switchList(1);
        switcher.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.switcher_column) {
                switchList(2);
            } else {
                switchList(1);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1990 and 1985 are the request codes set on the detail and forward routes below; 1992 is
        // consumed with no action, and other codes go to the superclass.
        switch (requestCode) {
            case 1990:
                if (data != null && adapter != null) {
                    // A detail result replaces the post whatever the resultCode, using the extra
                    // keyed by Post's class name; the forward branch needs RESULT_OK.
                    Post post = (Post) data.getSerializableExtra(Post.class.getName());
                    adapter.replacePost(post);
                }
                break;
            case 1985:
                if (resultCode == Activity.RESULT_OK && data != null && adapter != null) {
                    Post post = (Post) data.getSerializableExtra("FORWARD_TARGET_POST");
                    adapter.replacePost(post);
                }
                break;
            case 1992:
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
        // The list is redrawn after every result, including codes passed to super.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void applyThemeIfEnabled(boolean force) {
        // Refresh is kept enabled when forced or when refresh is already enabled on the layout.
        boolean enabled = force || refreshLayout.isEnableRefresh();
        refreshLayout.setEnabled(enabled);
    }

    private void switchList(int type) {
        // Observers are dropped from both models first, so the list not on screen stops pushing
        // data or load state into this fragment's views.
        articlesViewModel.getPagingData().removeObservers(this);
        articlesViewModel.getLoadState().removeObservers(this);
        postsViewModel.getPagingData().removeObservers(this);
        postsViewModel.getLoadState().removeObservers(this);
        switch (type) {
            case 2:
                // The last argument is true when the model holds no items yet, as on the first
                // switch to articles. It is false when returning to a list that already loaded
                // items.
                delegate.bind(this, articlesViewModel, createAdapter(articlesViewModel),
                        !articlesViewModel.hasContent());
                break;
            default:
                delegate.bind(this, postsViewModel, createAdapter(postsViewModel),
                        !postsViewModel.hasContent());
                break;
        }
    }

    private FeedAdapter createAdapter(BasePagingViewModel viewModel) {
        // The handler lambdas read the adapter field when clicked, not when built, so they act on
        // whichever adapter is current, which is the one assigned just below.
        PostActionHandlers postActionHandlers = new PostActionHandlers.Builder()
                .setOnCommentClick(post -> onLike(post, postViewModel, adapter))
                .setOnReportClick(post -> onDislike(post, postViewModel, adapter))
                .setOnLikeClick(post -> onFollow(post))
                .setOnForwardClick(post -> {
                    Statistics2.onEventWithId(30030009L, new Object[0]);
                    // Request code 1985 routes the forward result to the RESULT_OK branch of
                    // onActivityResult.
                    RouteRequest request = new RouteRequest.Builder()
                            .setUrl("/moment/post/forward")
                            .setRequestCode(1985)
                            .putParam("post", post)
                            .build();
                    return Router.getInstance().open(this, request);
                })
                .setOnDetailClick(post -> {
                    Statistics2.onEventWithId(30030006L, new Object[0]);
                    Statistics2.onEventWithId(30030007L, new Object[0]);
                    // For a post with id 42 the URL is "/moment/post/detail/42"; request code 1990
                    // brings the updated post back to onActivityResult.
                    RouteRequest request = new RouteRequest.Builder().setUrl(String.format(Locale.getDefault(),
                            "/moment/post/detail/%d", post.getId()))
                            .setRequestCode(1990)
                            .putParam("post", post)
                            .build();
                    return Router.getInstance().open(this, request);
                })
                .fromFragment(this);
        ResultCallback<Article, Boolean> articleClick = (ResultCallback<Article, Boolean>) article -> onArticleClick(article);
        // The adapter field is overwritten on each list switch, so refreshAdapter and
        // onActivityResult act on the list last bound.
        adapter = new FeedAdapter(PagingLoadingListener.of(viewModel), postActionHandlers, articleClick);
        return adapter;
    }

    /**
     * Jumps to the first item, re-enables pull-to-refresh and starts a refresh through the binder.
     */
    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
        refreshLayout.setEnabled(true);
        delegate.setRefreshing(true);
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Old observers are cleared and the new one registered before toggleLike runs, so a state
     * change caused by the call reaches this observer. Status 1 flips liked and adjusts the count:
     * liked=false with likeNum 10 becomes liked=true with 11. Status 2 shows a toast and redraws
     * the post. Both end states drop the observers.
     */
    private boolean onLike(Post post, PostViewModel viewModel, FeedAdapter adapter) {
        viewModel.getLikeState(false).removeObservers(this);
        viewModel.getLikeState(true).observe(this, result -> {
            switch (result.getStatus()) {
                case 1:
                    post.setLiked(!post.getLiked());
                    post.setLikeNum(post.getLikeNum() + (post.getLiked() ? 1 : -1));
                    viewModel.getLikeState(false).removeObservers(this);
                    break;
                case 2:
                    ToastUtils.showShort("点赞失败");
                    adapter.replacePost(post);
                    viewModel.getLikeState(false).removeObservers(this);
                    break;
                default:
                    break;
            }
        });
        viewModel.toggleLike(post);
        if (!post.getLiked()) {
            Statistics2.onEventWithId(30030008L, new Object[0]);
        }
        return true;
    }

    private boolean onFollow(Post post) {
        // A true callback redraws the whole list; false redraws only this post.
        relationHelper.toggleFollow(this, post.getUserRelationRet(), followed -> {
            if (adapter != null) {
                if (followed) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.replacePost(post);
                }
            }
            return true;
        });
        return true;
    }

    private boolean onDislike(Post post, PostViewModel viewModel, FeedAdapter adapter) {
        // The post is removed from the adapter before the report is sent. The menu position maps
        // to the reason as 0→3, 1→1, 2→2, and cancelling only logs a statistics event.
        new BottomSheetBuilder()
                .setCancelText(getString(R.string.cancel))
                .addItem("不想看到本条动态")
                .addItem("该信息与当前圈子无关")
                .addItem("举报")
                .setItemClickListener((pos, item) -> {
                    // map the chosen menu item to the reason sent to the server
                    int reason = pos == 2 ? 2 : (pos == 1 ? 1 : 3);
                    adapter.removePost(post);
                    viewModel.reportPost(post, reason);
                })
                .setCancelListener(v -> Statistics2.onEventWithId(30040112L, new Object[]{
                        "state", "取消"}))
                .show(refreshLayout);
        return true;
    }

    @NonNull
    private Boolean onArticleClick(Article article) {
        // Content type 4 with audio toggles playback: a playing current article is paused, a
        // paused one resumed, and any other article started. All other articles open their content
        // URL through the router.
        if (4 == article.getContentType() && article.getAudio() != null) {
            if (VideoManager.getInstance().isCurrentArticle(article)) {
                if (VideoManager.getInstance().isPlaying()) {
                    VideoManager.getInstance().pause();
                } else {
                    VideoManager.getInstance().resume();
                }
            } else {
                VideoManager.getInstance().play(article);
            }

            // The audio bar is refreshed only when the hosting activity is a BaseAudioActivity.
            if (getActivity() instanceof BaseAudioActivity)
            {
                ((BaseAudioActivity) getActivity()).updateAudioView();
            }
        } else {
            Router.getInstance().open(this, new RouteRequest.Builder()
                    .setUrl(article.getContentURL())
                    .putParam("article", article).build());
        }
        return true;
    }
}
