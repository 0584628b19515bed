/*
 * Shows a pull-to-refresh list of notifications inside a tab. onActivityCreated gets an
 * activity-scoped view model and wires it to a paging adapter whose rows send taps to
 * onNotificationClick. It then binds that adapter into the paging view and triggers a first
 * refresh only when nothing is loaded yet.
 */
package com.vallenix.android.moment.homepage.notification;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import unnamed.R;

import com.vallenix.android.common.fragment.FbFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

import unnamed.ResultCallback;
import unnamed.ListDividerDecoration;
import unnamed.LoadMoreAdapter;
import unnamed.NotificationsAdapter;
import unnamed.NotificationsRefresher;
import unnamed.PagingView;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.TabFragment;

public class NotificationsFragment extends FbFragment implements TabFragment {
    @BindView(R.id.pull_refresh_container)
    PtrFrameLayout ptrFrameLayout;
    @BindView(R.id.list_view)
    RecyclerView recyclerView;

    private PagingView<Notification, Long, NotificationViewHolder> adapter = new PagingView<>();

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The paging view supplies the content layout.
        return adapter.inflateView(inflater, container);
    }

    @Override
    public void applyThemeIfEnabled(boolean hasTopBar) {
        // Pull-to-refresh is enabled only when the tab has a top bar.
        ptrFrameLayout.setEnabled(hasTopBar);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() must be set, otherwise this line throws.
        boolean unread = getArguments().getBoolean("unread", false);
        // The model is scoped to the activity and keyed by "true" or "false". A tab with unread
        // true and a tab with unread false keep separate models, while fragments with the same
        // flag share one.
        NotificationsViewModel model = ViewModelProviders.of(getActivity(), new NotificationsViewModel.NotificationsViewModelFactory(unread))
                .get(String.valueOf(unread), NotificationsViewModel.class);
        ResultCallback<Notification, Boolean> clickCallback = notification -> {
            onNotificationClick(notification);
            return true;
        };
        LoadMoreAdapter.LoadTrigger loadMoreTrigger = NotificationsRefresher.create(model);
        NotificationsAdapter notificationsAdapter = new NotificationsAdapter(loadMoreTrigger, clickCallback);
        this.adapter.bindAndLoad(this, model, notificationsAdapter, false);
        // Refreshing only when empty keeps already loaded pages when the fragment is recreated in
        // the same activity.
        model.refreshIfEmpty();

        recyclerView.addItemDecoration(new ListDividerDecoration(getContext()));
    }

    private void onNotificationClick(Notification notification) {
        // Comment notifications, or anything that targets a comment, open the comment thread by
        // id. Favorite and forward open the like detail with the whole notification. Follows and
        // other types do nothing.
        if (notification.getType() == Notification.TYPE_COMMENT || notification.getTargetType() == Notification.TARGET_TYPE_COMMENT) {
            Router.getInstance().route(getActivity(), new RouteRequest.Builder().setUrl("/moment/comment/detail").putParam("id", notification.getId()).build());
        } else if (notification.getType() == Notification.TYPE_FAVORITE || notification.getType() == Notification.TYPE_FORWARD) {
            RouteRequest request = new RouteRequest.Builder().setUrl("/moment/notification/like").putParam("notification", notification).build();
            Router.getInstance().route(this, request);
        }
    }
}
