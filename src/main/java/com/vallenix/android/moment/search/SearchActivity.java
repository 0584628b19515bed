/*
 * Runs a keyword search over posts and shows the results in a list whose rows also offer report,
 * like and follow actions. A keyword from the search bar starts a request. Its result comes back
 * on the main thread and either fills the adapter or hides the list behind an empty-state or error
 * view in the same container. The adapter is redrawn whenever the audio state changes.
 */
package com.vallenix.android.moment.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.app.ui.titlebar.SearchBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.module.feed.activity.BaseAudioActivity;
import com.vallenix.android.moment.create.Post;
import com.vallenix.android.moment.detail.PostViewModel;
import com.vallenix.android.router.annotation.Route;

import java.util.List;

import unnamed.ApiRequests;
import unnamed.BottomSheetBuilder;
import unnamed.ErrorAwareSubscriber;
import unnamed.FollowToggler;
import unnamed.HeraUrls;
import unnamed.ListDividerDecoration;
import unnamed.LoginGuard;
import unnamed.MainSchedulers;
import unnamed.PostActionHandlers;
import unnamed.R;
import unnamed.RequestParams;
import unnamed.SearchResultAdapter;
import unnamed.Statistics2;
import unnamed.UiUtils;
import unnamed.UserManager2;

@Route("/moment/search")
public class SearchActivity extends BaseAudioActivity {

    @BindView(R.id.search_bar)
    SearchBar searchBar;
    @BindView(R.id.search_container)
    RelativeLayout container;
    @BindView(R.id.search_list)
    RecyclerView listView;

    /**
     * Assigned in onCreate; the row handlers read this field when a click happens, not when they
     * are built.
     */
    private SearchResultAdapter adapter;
    private FollowToggler relationHelper = new FollowToggler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PostViewModel viewModel = new PostViewModel();
        PostActionHandlers handlers = new PostActionHandlers.Builder()
                .setOnReportClick(post -> {
                    showPostMenu(post, viewModel);
                    return true;
                })
                .setOnCommentClick(post -> {
                    // The callback registered for comment clicks runs the like-toggle flow and
                    // marks the click as handled by returning true.
                    observeLikeResult(post, viewModel, adapter);
                    return true;
                })
                .setOnLikeClick(post -> handleUserRelation(post))
                .fromActivity(this);
        adapter = new SearchResultAdapter(handlers);
        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listView.addItemDecoration(new ListDividerDecoration(this));
        searchBar.setListener(new SearchBar.EmptyListener() {
            @Override
            public void onSearch(String keyword) {
                searchPosts(keyword);
            }

            @Override
            public boolean onCancel() {
                return false;
            }
        });
    }

    @Override
    protected RelativeLayout getAudioContainer() {
        return container;
    }

    private void searchPosts(String keyword) {
        // Shown before the request starts and dismissed in both onNext and onError, so every
        // finished request closes it.
        mContextDelegate.showDialog(BaseActivity.LoadingDataDialog.class);
        ApiRequests.<List<SearchItem>>fromSupplier(() -> {
            RequestParams requestParams = new RequestParams();
            requestParams.addParam("searchKey", keyword);
            return ApiRequests.requestList(HeraUrls.buildUrl("/explore/search/list"), requestParams, SearchItem.class);
        }).observeOn(MainSchedulers.mainThread()).subscribe(new ErrorAwareSubscriber<List<SearchItem>>() {
            @Override
            public void onNext(List<SearchItem> searchItems) {
                super.onNext(searchItems);
                mContextDelegate.dismissDialog(BaseActivity.LoadingDataDialog.class);
                // A non-empty list replaces the adapter contents wholesale and hides the empty
                // view; an empty list hides the list and shows a hint instead.
                if (searchItems.size() > 0) {
                    adapter.setItems(searchItems);
                    adapter.notifyDataSetChanged();
                    UiUtils.hideView(container);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.GONE);
                    String hint = String.format("没有找到与“%s”相关的内容", keyword);
                    SpannableString textHighlight = new SpannableString(hint);
                    // Six characters, including the opening quote mark, come before the keyword,
                    // so the colored span starts at index 6 and covers keyword.length()
                    // characters; a two-character keyword gets the span [6, 8).
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at
                    // either edge.
                    textHighlight.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_yellow)), 6, 6 + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    UiUtils.showEmptyView(container, textHighlight, false);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure the list is hidden and the same container shows a load-failure
                // message instead.
                listView.setVisibility(View.GONE);
                UiUtils.showEmptyView(container, getString(R.string.load_data_fail), false);
                mContextDelegate.dismissDialog(BaseActivity.LoadingDataDialog.class);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.moment_search_activity;
    }

    @Override
    protected void onAudioStateChanged() {
        // Skipped while the adapter is still null, that is before onCreate has assigned it;
        // otherwise every row is redrawn to reflect the new audio state.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void showPostMenu(Post post, PostViewModel viewModel) {
        // Tourists get the login prompt instead of the report menu.
        if (UserManager2.getInstance().isTourist()) {
            LoginGuard.showTouristFeatureDialog(this, false);
        } else {
            BottomSheetBuilder builder = new BottomSheetBuilder();
            // the first item reports as type 1, the second as type 2
            builder.setCancelText(getString(R.string.cancel))
                    .addItem("该信息与当前圈子无关")
                    .addItem("举报")
                    .setItemClickListener((position, item) -> viewModel.reportPost(post, position == 1 ? 2 : 1))
                    .setCancelListener(v -> Statistics2.onEventWithId(30040112L, "state", "取消"))
                    .show(container);
        }
    }

    private void observeLikeResult(Post post, PostViewModel viewModel, SearchResultAdapter adapter) {
        viewModel.getLikeState(false).removeObservers(this);
        // Status 1 is handled as success and 2 as failure. The observer is registered before
        // toggleLike runs, so it is already attached when the result for this toggle arrives.
        viewModel.getLikeState(true).observe(this, result -> {
            switch (result.getStatus()) {
                case 1:
                    // The liked flag flips first and the count follows the new value: liked false
                    // with 5 likes becomes liked true with 6, and the reverse gives 4.
                    post.setLiked(!post.getLiked());
                    post.setLikeNum(post.getLikeNum() + (post.getLiked() ? 1 : -1));
                    viewModel.getLikeState(false).removeObservers(this);
                    break;
                case 2:
                    ToastUtils.showShort("点赞失败");
                    // The row is redrawn from the post, whose like state was left unchanged, so it
                    // shows that state again.
                    adapter.onPostChanged(post);
                    viewModel.getLikeState(false).removeObservers(this);
                    break;
                // Other statuses leave the observer attached to receive a later update.
                default:
                    break;
            }
        });
        viewModel.toggleLike(post);
    }

    private boolean handleUserRelation(Post post) {
        // A follow redraws the whole list, while an unfollow redraws only this post's row; the
        // click is always reported as consumed.
        relationHelper.toggleFollow(this, post.getUserRelationRet(), followed -> {
            if (followed) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.onPostChanged(post);
            }
            return true;
        });
        return true;
    }
}
