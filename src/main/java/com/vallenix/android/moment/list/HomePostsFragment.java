/*
 * Shows one community's home post feed in a pull-to-refresh RecyclerView, with a
 * HomePostsViewModel feeding pages through PagingViewBinder. onActivityCreated builds the view
 * model, the per-post action handlers and the adapter, then binds them. Screens started from here
 * return through onActivityResult, keyed by the request-code constants, to insert a new post,
 * redraw a changed one or stop the view timer. Join, like and report requests go through the view
 * model, and this fragment observes the result LiveData it exposes.
 */
package com.vallenix.android.moment.list;

import android.arch.lifecycle.ViewModelProviders;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.app.ui.dialog.AlertDialog;
import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.common.fragment.FbFragment;
import com.vallenix.android.moment.create.Post;
import com.vallenix.android.moment.notifications.MomentNotificationViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.LinkedList;
import java.util.List;

import unnamed.BottomSheetBuilder;
import unnamed.PostExposureTracker;
import unnamed.FollowToggler;
import unnamed.HomePostsAdapter;
import unnamed.HomePostsRefresher;
import unnamed.ImageItem;
import unnamed.ListDividerDecoration;
import unnamed.LoginGuard;
import unnamed.LoadMoreAdapter;
import unnamed.PagingViewBinder;
import unnamed.PostActionHandlers;
import unnamed.R;
import unnamed.Router;
import unnamed.RouteRequest;
import unnamed.Statistics2;
import unnamed.TabFragment;
import unnamed.TextTipAnimator;
import unnamed.UserManager2;
import unnamed.ViewDurationTimer;

public class HomePostsFragment extends FbFragment implements TabFragment {

    /**
     * Each request code selects a branch in onActivityResult, so the four values must stay
     * distinct from each other and from codes the superclass handles.
     */
    private static final int REQUEST_CREATE_POST = 1984;
    private static final int REQUEST_FORWARD_POST = 1985;
    private static final int REQUEST_POST_DETAIL = 1990;
    private static final int REQUEST_POST_SAVE = 1991;

    private HomePostsAdapter listAdapter;

    @BindView(R.id.list_view)
    RecyclerView recyclerView;
    @BindView(R.id.pull_refresh_container)
    SmartRefreshLayout refreshLayout;

    private PagingViewBinder<BaseData, Integer, RecyclerView.ViewHolder> pageBinder = new PagingViewBinder<>();
    /**
     * Attached to the list in onActivityCreated and flushed in onDestroy.
     */
    private PostExposureTracker disposer = new PostExposureTracker();
    /**
     * Started for a post when the image viewer opens and stopped when the REQUEST_POST_SAVE result
     * arrives.
     */
    private ViewDurationTimer savedPost = new ViewDurationTimer();
    private FollowToggler followHelper = new FollowToggler();

    private HomePostsViewModel viewModel;
    private TextTipAnimator pullRefreshTip;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout must contain home_pull_refresh_tip as a TextView, because the lookup result
        // is cast and wrapped without a null check.
        View rootView = pageBinder.createView(inflater, container, R.layout.moment_home_posts_fragment);
        pullRefreshTip = new TextTipAnimator((TextView) rootView.findViewById(R.id.home_pull_refresh_tip));
        return rootView;
    }

    @Override
    public void applyThemeIfEnabled(boolean dayMode) {
        // if refresh is enabled before, keep it.
        boolean refreshEnabled = dayMode || refreshLayout.isEnableRefresh();
        // In night mode, refresh stays enabled only when isEnableRefresh() already reports true. In day mode it
        // is always enabled.
        refreshLayout.setEnabled(refreshEnabled);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext()));
        disposer.track(recyclerView);

        // Constructed directly instead of through ViewModelProviders, so every run of
        // onActivityCreated makes a fresh instance with an empty feed.
        viewModel = new HomePostsViewModel();
        // Text posted by the view model after a first-page fetch, such as the count of new posts,
        // is shown through the tip animator.
        viewModel.getTipLiveData().observe(this, text -> pullRefreshTip.setTipText(text));
        PostActionHandlers actionHandlers = new PostActionHandlers.Builder()
                .setOnCommentClick(post -> {
                    toggleLike(post, viewModel, listAdapter);
                    return true;
                })
                .setOnReportClick(post -> {
                    showDislikeDialog(post, viewModel, listAdapter);
                    return true;
                })
                .setOnImagesClick((post, currentImage) -> openImageViewer(post, currentImage))
                .setOnLikeClick((post) -> onLikeClick(post))
                .setOnForwardClick(post -> {
                    // The forward screen is opened with REQUEST_FORWARD_POST, so its result comes
                    // back to onActivityResult. The handler returns whatever Router.open returns.
                    Statistics2.onEventWithId(30040113);
                    RouteRequest request = new RouteRequest.Builder().setUrl("/moment/post/forward")
                            .setRequestCode(REQUEST_FORWARD_POST)
                            .putParam("post", post).build();
                    return Router.getInstance().open(this, request);
                }).fromFragment(this);

        // The trigger lets the adapter ask the view model for the next page when the list nears
        // its end.
        LoadMoreAdapter.LoadTrigger loadTrigger = HomePostsRefresher.create(viewModel);
        // The adapter also gets two callbacks: the join button runs joinCommunity, and a refresh
        // control passes its type to refreshByType.
        listAdapter = new HomePostsAdapter(loadTrigger, actionHandlers,
                // 加入按钮点击
                (CommunityInfo info) -> joinCommunity(viewModel),
                (Integer refreshType) -> refreshByType(refreshType));

        // 监听加载状态，改变refresh的状态
        viewModel.getLoadState().observe(
                this,
                loadState -> {
                    // Both initial-loading states are left alone. Every later state, including the
                    // LOAD_NEXT_SUCCESS that the view model maps from an empty result, reaches
                    // finishRefresh().
                    switch (loadState) {
                        case INIT_LOADING_WITHOUT_CACHE:
                        case INIT_LOADING_WITH_CACHE:
                            break;
                        default:
                            refreshLayout.finishRefresh();
                            break;
                    }
                }
        );

        // Binding comes last, after the adapter and the load-state observer exist, so the first
        // state the binder produces is already handled.
        pageBinder.bind(this, viewModel, listAdapter);
    }

    /**
     * Tourists get the post redrawn from its unchanged model, a login dialog and a false return.
     * Everyone else toggles the follow relation through followHelper. Its callback redraws the
     * whole list on a true status and only this post otherwise. The statistic is logged when the
     * relation, read after toggleFollow returns, exists and is not yet following.
     */
    private boolean onLikeClick(Post post) {
        if (LoginGuard.getInstance().hasTouristToken()) {
            listAdapter.refreshItem(post);
            LoginGuard.showTouristFeatureDialog(getFbActivity());
            return false;
        } else {
            followHelper.toggleFollow(this, post.getUserRelationRet(), status -> {
                if (listAdapter != null) {
                    if(status)
                        listAdapter.notifyDataSetChanged();
                    else
                        listAdapter.refreshItem(post);
                }
                return true;
            });

            if(post.getUserRelationRet() != null && !post.getUserRelationRet().isFollow()) {
                Statistics2.onEventWithId(30040114);
            }

        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Adapter animations stop and buffered exposure data is flushed before the superclass
        // tears the fragment down.
        if (listAdapter != null) {
            listAdapter.stopAnimation();
        }
        if (disposer != null) {
            disposer.flush();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A created post and a forwarded post both reach handleForwardResult. A forward first
        // redraws the original post read from FORWARD_TARGET_POST. Unknown codes go to the
        // superclass.
        switch (requestCode) {
            case REQUEST_CREATE_POST:
                handleForwardResult(resultCode, data);
                break;
            case REQUEST_FORWARD_POST:
                if (resultCode == Activity.RESULT_OK && data != null && listAdapter != null) {
                    Post resultData = (Post) data.getSerializableExtra("FORWARD_TARGET_POST");
                    listAdapter.refreshItem(resultData);
                }
                handleForwardResult(resultCode, data);
                break;
            case REQUEST_POST_DETAIL:
                // Runs for any result code, as long as data came back.
                if(data != null && listAdapter != null) {
                    Post resultData = (Post) data.getSerializableExtra(Post.class.getName());
                    listAdapter.refreshItem(resultData);
                }
                break;
            case REQUEST_POST_SAVE:
                if(savedPost!=null){
                    savedPost.stop();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
        // Runs after every branch, including the superclass one, so the whole list is redrawn on
        // any result.
        if(listAdapter!=null)
            listAdapter.notifyDataSetChanged();
    }

    // 把新发出的帖子插入列表并回到顶部
    private void handleForwardResult(int resultCode, Intent data) {
        // Only an OK result carrying a Post extra counts. insertPost gives the index of the first
        // Post in the current list, or -1, so notifyItemInserted runs only after a real insertion.
        // The scroll to the top happens even without a view model or adapter.
        if(resultCode == Activity.RESULT_OK && data != null) {
            Post resultData = (Post) data.getSerializableExtra(Post.class.getName());
            if(resultData != null) {
                if (viewModel != null && listAdapter != null) {
                    int index = viewModel.insertPost(resultData);
                    if (index >= 0){
                        listAdapter.notifyItemInserted(index);
                    }
                }
                recyclerView.scrollToPosition(0);
            }
        }
    }

    /**
     * The stored type is sent with the next first-page request. Refresh is switched back on,
     * undoing any disable from applyThemeIfEnabled, before the binder starts refreshing. Always
     * returns true.
     */
    public boolean refreshByType(int refreshType){
        viewModel.setRefreshType(refreshType);
        recyclerView.scrollToPosition(0);
        refreshLayout.setEnabled(true);
        pageBinder.setRefreshing(true);
        return true;
    }

    @NonNull
    private Boolean openImageViewer(Post post, Integer currentImage) {
        List<ImageItem> images = new LinkedList<>();
        for(String url: post.getImgUrls()){
            ImageItem item = new ImageItem();
            item.setPath(url);
            images.add(item);
        }
        RouteRequest request = new RouteRequest.Builder()
                .setUrl("/moment/images/view")
                .putParam("initIndex", currentImage)
                .putParam("images", images)
                .putParam("action", "save")
                .setRequestCode(REQUEST_POST_SAVE).build();
        savedPost.start(post);
        return Router.getInstance().open(this, request);
    }

    private void showDislikeDialog(Post post, HomePostsViewModel viewModel1, HomePostsAdapter homePostsAdapter) {
        // Tourists only see the login dialog. Other users get a sheet with three reasons, and a
        // pick removes the post from the adapter before the report is sent.
        if (UserManager2.getInstance().isTourist()) {
            LoginGuard.showTouristFeatureDialog(getFbActivity(), false);
        } else {
            new BottomSheetBuilder()
                    .setCancelText(getString(R.string.cancel))
                    .addItem("不想看到本条动态")
                    .addItem("该信息与当前圈子无关")
                    .addItem("举报")
                    .setItemClickListener((which, title) -> {
                                // Any index other than 1 or 2 becomes 3. In the view model, reason
                                // 3 also drops the post from the local cache.
                                switch (which) {
                                    case 1:
                                        which = 1;
                                        break;
                                    case 2:
                                        which = 2;
                                        break;
                                    default:
                                        which = 3;
                                        break;
                                }
                                homePostsAdapter.removePost(post);
                                viewModel1.dislikePost(post, which);
                            }
                    ).setCancelListener(view -> {
                // Dismissing the sheet only logs a cancel event and leaves the post in place.
                Statistics2.onEventWithId(30040112, "state", "取消");
            }).show(refreshLayout);
        }
    }

    private void toggleLike(Post post, HomePostsViewModel viewModel1, HomePostsAdapter homePostsAdapter) {
        // Observers left from an earlier like are cleared before a new one is added. The request
        // is sent only after the observer is attached.
        viewModel1.getLikeLiveData(false).removeObservers(this);
        viewModel1.getLikeLiveData(true).observe(this,
                result -> {
                    // Status 2 redraws the post from its untouched model to undo the UI. Status 1
                    // flips liked and moves likeNum by one: for example, liked false with 10 likes
                    // becomes true with 11. Other statuses are ignored.
                    switch (result.getStatus()) {
                        case 2:
                            ToastUtils.showShort("点赞失败");
                            // 恢复状态
                            homePostsAdapter.refreshItem(post);
                            viewModel1.getLikeLiveData(false).removeObservers(this);
                            break;
                        case 1:
                            post.setLiked(!post.getLiked());
                            post.setLikeNum(post.getLikeNum() + (post.getLiked() ? 1 : -1));
                            viewModel1.getLikeLiveData(false).removeObservers(this);
                            break;
                        default:
                            break;
                    }
                });
        viewModel1.likePost(post);
    }

    public void refresh() {
        // Type 2 is the value the view model logs with event 30040104 on a first-page fetch.
        refreshByType(2);
    }

    public void onCreatePostClick() {
        // Tourists are blocked. Nothing happens until a community is loaded. A joined user opens
        // the create screen with the community id, whose result inserts the new post. Otherwise a
        // dialog offers to join, and its positive button runs joinCommunity.
        if (UserManager2.getInstance().isTourist()) {
            LoginGuard.showTouristFeatureDialog(getFbActivity(), false);
            return;
        }
        if (viewModel != null && viewModel.getCommunity() != null) {
            CommunityInfo info = viewModel.getCommunity();
            if (info != null && info.isHasJoinCommunity()) {
                RouteRequest request = new RouteRequest.Builder().setUrl("/moment/post/create")
                        .setRequestCode(REQUEST_CREATE_POST)
                        .putParam("communityId", info.getId()).build();
                Router.getInstance().open(this, request);
                Statistics2.onEventWithId(30040401);
            } else {
                new AlertDialog.Builder(getContext()).setMessage("加入圈子才可以发帖哦\n是否加入圈子？")
                        .setNegativeTextRes(R.string.cancel).setPositiveText("加入")
                        .setManager(getDialogManager()).setListener(
                                new AlertDialog.ButtonListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        joinCommunity(viewModel);
                                    }
                                }).build().show();
            }
        }
    }

    private boolean joinCommunity(HomePostsViewModel viewModel) {
        // Returns false only for tourists. wasJoined is read before the request, so the success
        // toast appears only for a first join. Old observers are removed first, so repeated taps
        // do not stack them. Status 1 redraws the community item and reloads the joined groups,
        // status 2 shows a failure toast, and other statuses, such as the 0 posted while loading,
        // are ignored.
        if (UserManager2.getInstance().isTourist()) {
            LoginGuard.showTouristFeatureDialog(getFbActivity(), false);
            return false;
        } else {
            CommunityInfo community = viewModel.getCommunity();
            boolean wasJoined = (community != null && community.isHasJoinCommunity());
            viewModel.getJoinResultLiveData().removeObservers(this);
            viewModel.getJoinResultLiveData().observe(this, result -> {
                switch (result.getStatus()){
                    case 1:
                        CommunityInfo info = (CommunityInfo) result.getData();
                        if(!wasJoined) {
                            ToastUtils.showShort("成功加入圈子：" + info.getName());
                        }

                        listAdapter.refreshItem(info);
                        // 加入圈子之后刷新通知组
                        refreshNotifications(info);
                        break;
                    case 2:
                        ToastUtils.showShort("加入失败");
                        break;
                    default:
                        break;
                }
            });
            viewModel.joinCommunity();
            return true;
        }
    }

    private void refreshNotifications(CommunityInfo info) {
        // Does nothing for a null community or when the fragment has no activity. The notification
        // view model is scoped to the activity, so other fragments there see the reloaded groups.
        if (info != null) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                ViewModelProviders.of(activity).get(MomentNotificationViewModel.class).loadJoinedGroup();
            }
        }
    }

}
