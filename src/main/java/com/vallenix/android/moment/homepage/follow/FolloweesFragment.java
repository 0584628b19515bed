/*
 * Shows who a user follows, with a radio switcher between followed users and followed columns.
 * Both paged models are activity-scoped and share one PagingView and RecyclerView. Switching tabs
 * rebinds the controller to the other model with a freshly built adapter, which also replaces the
 * adapter field. Row clicks open a user's home page or a column page for a result, or toggle a
 * follow, and returning from those pages redraws or reloads the list.
 */
package com.vallenix.android.moment.homepage.follow;

import android.arch.lifecycle.ViewModelProviders;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.vallenix.android.common.fragment.FbFragment;
import com.vallenix.android.module.feed.model.Column;
import com.vallenix.android.moment.homepage.post.UserInfoRet;
import com.vallenix.android.paging.BasePagingViewModel;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Locale;

import unnamed.R;
import unnamed.BasePagingRefresher;
import unnamed.ResultCallback;
import unnamed.FollowListAdapter;
import unnamed.FollowToggler;
import unnamed.ListDividerDecoration;
import unnamed.LoadMoreAdapter;
import unnamed.PagingView;
import unnamed.Router;
import unnamed.Statistics2;
import unnamed.TabFragment;

public class FolloweesFragment extends FbFragment implements TabFragment {
    @BindView(R.id.pull_refresh_container)
    PtrFrameLayout ptrFrameLayout;
    @BindView(R.id.list_view)
    RecyclerView recyclerView;
    @BindView(R.id.switcher)
    RadioGroup switcher;

    /**
     * Left as a raw type because it is rebound to models with different item types.
     */
    private PagingView listController = new PagingView<>();
    private FollowsViewModel followsModel;
    private ColumnsViewModel columnsModel;
    private FollowListAdapter adapter;
    private FollowToggler relationController = new FollowToggler();

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return listController.inflateView(inflater, container, R.layout.moment_followee_fragment);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        recyclerView.addItemDecoration(new ListDividerDecoration(getContext()));

        Bundle arguments = getArguments();
        // Arguments must be present and carry the user id under the UserInfoRet class name;
        // Bundle.getInt reads a missing key as 0.
        int userId = arguments.getInt(UserInfoRet.class.getName());
        // Keyed by "true" so this followees model stays separate from the followers model, which
        // is keyed "false" in the same activity store.
        followsModel = ViewModelProviders.of(getActivity(), new FollowsViewModel.Factory(userId, true))
                .get(Boolean.TRUE.toString(), FollowsViewModel.class);
        columnsModel = ViewModelProviders.of(getActivity(), new ColumnsViewModel.ColumnsViewModelFactory(userId))
                .get(ColumnsViewModel.class);
        // Follows is the initial tab, and any checked id other than the column button shows
        // follows again.
        switchTab(TAB_FOLLOWS);
        switcher.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.switcher_column) {
                switchTab(TAB_COLUMNS);
            } else {
                switchTab(TAB_FOLLOWS);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1992:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case 4858:
                // Only an OK result with a column no longer marked as interest reloads the list;
                // other results leave it as is.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Column column = (Column) data.getSerializableExtra("column");
                    if (column != null && !column.isInterest()) {
                        listController.refreshDelayed(true);
                    }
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

    private void switchTab(int which) {
        switch (which) {
            case TAB_COLUMNS:
                listController.bindAndLoad(this, columnsModel, createAdapter(columnsModel), false);
                columnsModel.refreshIfEmpty();
                break;
            case TAB_FOLLOWS:
            default:
                listController.bindAndLoad(this, followsModel, createAdapter(followsModel), false);
                followsModel.refreshIfEmpty();
                break;
        }
    }

    /**
     * Each call overwrites the adapter field, so result handling and follow callbacks always act
     * on the adapter of the current tab.
     */
    private FollowListAdapter createAdapter(BasePagingViewModel model) {
        LoadMoreAdapter.LoadTrigger loadTrigger = BasePagingRefresher.create(model);
        ResultCallback<Column, Boolean> columnClick = column -> {
            // Builds the column page route, so column id 42 gives sourceId=42; request code 4858
            // comes back through onActivityResult.
            String url = String.format(Locale.CHINA, "/android/column/article_list/page?sourceId=%d", column.getId());
            return Router.getInstance().openForResult(FolloweesFragment.this, url, 4858);
        };
        ResultCallback<FollowItem, Boolean> followClick = this::onFollowClicked;
        ResultCallback<FollowItem, Boolean> homeClick = item -> {
            Statistics2.onEventWithId(30040515L, new Object[0]);
            // Needs user info on the item; the home page returns under 1992, which triggers a
            // redraw.
            return Router.getInstance().openForResult(FolloweesFragment.this,
                    "/moment/home/" + item.getUserInfoRet().getUserId(),
                    1992);
        };
        adapter = new FollowListAdapter(loadTrigger, columnClick, followClick, homeClick);
        return adapter;
    }

    private boolean onFollowClicked(FollowItem data) {
        // Items without a relation report the click as unhandled.
        if (data.getUserRelationRet() == null) {
            return false;
        }
        relationController.toggleFollow(this, data.getUserRelationRet(), success -> {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return true;
        });
        // The statistics event is chosen by reading isFollow just after the toggle is started.
        if (data.getUserRelationRet().isFollow()) {
            Statistics2.onEventWithId(30040513L, new Object[0]);
        } else {
            Statistics2.onEventWithId(30040514L, new Object[0]);
        }
        return true;
    }

    /**
     * Tab ids passed to switchTab; any unknown value falls through to follows.
     */
    private static final int TAB_FOLLOWS = 0;
    private static final int TAB_COLUMNS = 1;
}
