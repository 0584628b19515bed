/*
 * Shows the favorites list as a paged, pull-to-refresh view with per-item actions.
 * onActivityCreated connects an activity-scoped FavoritesViewModel to a PagingView and adapter,
 * then requests data only when no first page is cached. Item clicks lead to an action sheet, a
 * like toggle and a follow toggle, and each of these redraws through the adapter field, so that
 * field must be set before any click arrives.
 */
package com.vallenix.android.moment.homepage.favorite;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.vallenix.android.common.fragment.FbFragment;
import com.vallenix.android.moment.create.Post;
import com.vallenix.android.moment.detail.PostViewModel;

import in.srain.cube.views.ptr.PtrFrameLayout;

import unnamed.R;
import unnamed.BottomSheetBuilder;
import unnamed.FavoritesAdapter;
import unnamed.FavoritesRefresher;
import unnamed.FollowToggler;
import unnamed.ListDividerDecoration;
import unnamed.LoadMoreAdapter;
import unnamed.LoginGuard;
import unnamed.PagingView;
import unnamed.PostActionHandlers;
import unnamed.Statistics2;
import unnamed.TabFragment;
import unnamed.UserManager2;

public class FavoritesFragment extends FbFragment implements TabFragment {
    @BindView(R.id.pull_refresh_container)
    PtrFrameLayout ptrFrameLayout;
    @BindView(R.id.list_view)
    RecyclerView recyclerView;

    /**
     * One PagingView drives the list; its type parameters fix each item as a Favorite and the page
     * key as a Long score.
     */
    private PagingView<Favorite, Long, RecyclerView.ViewHolder> listController = new PagingView<>();
    private FavoritesAdapter adapter;
    private FollowToggler relationController = new FollowToggler();

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return listController.inflateView(inflater, container);
    }

    @Override
    public void applyThemeIfEnabled(boolean dayMode) {
        // Pull-to-refresh is enabled only while the flag is true.
        ptrFrameLayout.setEnabled(dayMode);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FavoritesViewModel model = ViewModelProviders.of(getActivity())
                .get(FavoritesViewModel.class);
        // A PostViewModel created here rather than taken from a ViewModelProvider, and shared by
        // the sheet and like handlers below.
        PostViewModel postModel = new PostViewModel();
        PostActionHandlers handlers = new PostActionHandlers.Builder()
                .setOnReportClick(post -> {
                    showFavoriteActions(post, postModel, adapter);
                    return true;
                })
                .setOnCommentClick(post -> {
                    toggleLike(post, postModel);
                    return true;
                })
                .setOnLikeClick(post -> {
                    return refreshRelation(post);
                })
                .fromFragment(this);

        LoadMoreAdapter.LoadTrigger loadTrigger = FavoritesRefresher.create(model);
        adapter = new FavoritesAdapter(loadTrigger, handlers);
        // The model is bound first and refreshed second. refreshIfEmpty skips the request when the
        // activity-scoped model already holds a first page, for example after the fragment view is
        // recreated.
        listController.bindAndLoad(this, model, adapter, false);
        model.refreshIfEmpty();
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1990:
                // Result 1990 carries an edited Post as a serializable extra keyed by the Post
                // class name, and updatePost merges it into the list.
                if (data != null && adapter != null) {
                    Post post = (Post) data.getSerializableExtra(Post.class.getName());
                    adapter.updatePost(post);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void showFavoriteActions(Post post, PostViewModel model, FavoritesAdapter adapter) {
        UserManager2 userManager = UserManager2.getInstance();
        // Tourists get the login prompt instead of the sheet.
        if (userManager.isTourist()) {
            LoginGuard.showTouristFeatureDialog(getFbActivity(), false);
        } else {
            new BottomSheetBuilder()
                    .setCancelText(getString(R.string.cancel))
                    .addItem("取消收藏")
                    .addItem("该信息与当前圈子无关")
                    .addItem("举报")
                    .setItemClickListener((position, item) -> {
                        // Position 0 removes the row right after calling toggleFavorite, without
                        // reloading the page.
                        if (position == 0) {
                            model.toggleFavorite(post);
                            adapter.removePost(post);
                        } else {
                            // Maps the sheet position to a report reason: 1 gives 1, 2 gives 2,
                            // and any other index gives 3.
                            int reason = position == 2 ? 2 : position == 1 ? 1 : 3;
                            model.reportPost(post, reason);
                        }
                    })
                    .setCancelListener(view -> Statistics2.onEventWithId(30040112L,
                            new Object[]{"state", "取消"}))
                    .show(ptrFrameLayout);
        }
    }

    private void toggleLike(Post post, PostViewModel model) {
        // Observers left from an earlier like are dropped before observing getLikeState(true).
        // Status 1 flips the liked flag and moves the count by one, so liked with 5 becomes
        // unliked with 4. Status 2 redraws the post through the adapter. Both cases detach the
        // observer so it does not rerun.
        model.getLikeState(false).removeObservers(this);
        model.getLikeState(true).observe(this, result -> {
            switch (result.getStatus()) {
                case 1:
                    //修改数据
                    post.setLiked(!post.getLiked());
                    post.setLikeNum(post.getLikeNum() + (post.getLiked() ? 1 : -1));
                    model.getLikeState(false).removeObservers(this);
                    break;
                case 2:
                    adapter.updatePost(post);
                    model.getLikeState(false).removeObservers(this);
                    break;
            }
        });
        model.toggleLike(post);
    }

    private boolean refreshRelation(Post post) {
        // Success redraws the whole list, while failure redraws only this post through updatePost;
        // the click is always reported as handled.
        relationController.toggleFollow(this, post.getUserRelationRet(), success -> {
            if (success) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.updatePost(post);
            }
            return true;
        });
        return true;
    }
}
