/*
 * Shows a user's followers as a paged list in which each row can open that user's home page or
 * toggle following them. The activity-scoped model is keyed "false", which keeps it apart from the
 * followees model keyed "true". onActivityCreated builds the adapter and callbacks, binds them,
 * and loads only when no first page is cached.
 */
package com.vallenix.android.moment.homepage.follow;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import unnamed.R;

import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.common.fragment.FbFragment;
import com.vallenix.android.moment.homepage.post.UserInfoRet;

import in.srain.cube.views.ptr.PtrFrameLayout;

import unnamed.ResultCallback;
import unnamed.FollowItemAdapter;
import unnamed.FollowToggler;
import unnamed.FollowsRefresher;
import unnamed.ListDividerDecoration;
import unnamed.LoadMoreAdapter;
import unnamed.PagingView;
import unnamed.Router;
import unnamed.Statistics2;
import unnamed.TabFragment;

public class FollowersFragment extends FbFragment implements TabFragment {
    @BindView(R.id.pull_refresh_container)
    PtrFrameLayout ptrFrameLayout;
    @BindView(R.id.list_view)
    RecyclerView recyclerView;

    /**
     * Typed to FollowItem rows with Long score keys.
     */
    private PagingView<FollowItem, Long, FollowItemViewHolder> listController = new PagingView<>();
    private FollowItemAdapter adapter;
    private FollowToggler relationController = new FollowToggler();

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return listController.inflateView(inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext()));

        Bundle arguments = getArguments();
        // The user id comes from the arguments under the UserInfoRet class name; the arguments
        // must be set, and a missing key reads as 0.
        int userId = arguments.getInt(UserInfoRet.class.getName());
        FollowsViewModel model = ViewModelProviders.of(getActivity(), new FollowsViewModel.Factory(userId, false))
                .get(Boolean.FALSE.toString(), FollowsViewModel.class);

        LoadMoreAdapter.LoadTrigger loadTrigger = FollowsRefresher.create(model);
        ResultCallback<FollowItem, Boolean> followClick = this::onFollowClicked;
        // Opens the row user's home page under request 1992, which redraws the list on return; the
        // item's user info must be present.
        ResultCallback<FollowItem, Boolean> homeClick = item -> {
            Statistics2.onEventWithId(30040512L, new Object[0]);
            return Router.getInstance().openForResult(FollowersFragment.this,
                    "/moment/home/" + item.getUserInfoRet().getUserId(),
                    1992);
        };
        adapter = new FollowItemAdapter(loadTrigger, followClick, homeClick);
        listController.bindAndLoad(this, model, adapter, false);
        model.refreshIfEmpty();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1992:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void applyThemeIfEnabled(boolean dayMode) {
        ptrFrameLayout.setEnabled(dayMode);
    }

    private boolean onFollowClicked(FollowItem data) {
        UserRelationRet userRelationRet = data.getUserRelationRet();
        // On failure, the toast text is chosen from isFollow at callback time; in either case the
        // list is redrawn if the adapter exists.
        relationController.toggleFollow(this, userRelationRet, success -> {
            if (!success) {
                ToastUtils.showShort(userRelationRet.isFollow() ? "取消关注失败" : "关注失败");
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return true;
        });
        // The statistics event fires only when isFollow reads false just after the toggle is
        // started; the click is always reported as handled.
        if (!userRelationRet.isFollow()) {
            Statistics2.onEventWithId(30040511L, new Object[0]);
        }
        return true;
    }
}
