/*
 * Provides a list screen with optional pull-to-refresh and a load-more footer, for subclasses to
 * fill. onViewsInflated reads the canPullRefresh and canLoadMore hooks once and wires the refresh
 * frame and the list footer. The frame and footer then call onPullRefresh and onLoadMore, which
 * subclasses extend to start requests and close with finishRefresh or finishLoadMore. Two flags
 * record which request is pending; starting one stops the other's indicator without clearing its
 * flag.
 */
package com.vallenix.truman.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.uni.fragment.base.BaseFragment;
import com.live.puzzle.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import unnamed.OnLoadMoreListener;
import unnamed.ViewUtil;

public class BaseListFragment extends BaseFragment {

    /**
     * 根据实际的 Activity 判断是否允许下拉刷新
     */
    public interface PullEnabledProvider {
        /**
         * 判断是否允许下拉刷新
         */
        boolean isPullEnabled();
    }

    @ViewId(R.id.pull_refresh_wrapper)
    protected ViewGroup pullRefreshWrapper;
    @ViewId(R.id.pull_refresh_container)
    protected PtrFrameLayout pullRefreshContainer;
    @ViewId(R.id.list_view)
    protected ListViewWithLoadMore listView;

    /**
     * 当前是否是下拉刷新
     */
    protected boolean refreshDone = false;
    /**
     * 当前是否正在加载更多
     */
    protected boolean loadingMore = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_list, container, false);
    }

    @Override
    protected void onViewsInflated() {
        super.onViewsInflated();
        // canPullRefresh is read once here to pick the setup, and again by the handler on each
        // pull, so an override whose answer changes can still block a refresh.
        if (canPullRefresh()) {
            ViewUtil.setupPtrLayout(getActivity(), pullRefreshContainer, new PtrDefaultHandler() {

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    if (!canPullRefresh()) {
                        return false;
                    }
                    return super.checkCanDoRefresh(frame, content, header);
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout piPtrFrameLayout) {
                    onPullRefresh();
                }
            });
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            	// Pull is allowed only when the list is empty or its first visible child sits
            	// exactly at the top; after scrolling so that child's top is -12 the frame is
            	// disabled. When allowed, an activity implementing PullEnabledProvider has the
            	// final say.
            	private void updatePullEnabled() {
                    if (listView.getCount() != 0 // 有显示条目
                            && (listView.getChildAt(0) == null
                            || listView.getChildAt(0).getTop() != 0)) { // 第一个子项没有在顶部
                        pullRefreshContainer.setEnabled(false);
                    } else {
                        if (getActivity() instanceof PullEnabledProvider) {
                            pullRefreshContainer.setEnabled(
                                    ((PullEnabledProvider) getActivity()).isPullEnabled());
                        } else {
                            pullRefreshContainer.setEnabled(true);
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                    updatePullEnabled();
                }

                @Override
                public void onScroll(AbsListView view,
                        int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    updatePullEnabled();
                }
            });
        } else {
            // With refresh off, the frame is disabled and any touch listener on the list is
            // cleared.
            pullRefreshContainer.setEnabled(false);
            listView.setOnTouchListener(null);
        }

        if (canLoadMore()) {
            listView.setOnLoadMoreListener(new OnLoadMoreListener() {

                @Override
                public void onLoadMore() {
                    // Qualified so the fragment's overridable onLoadMore runs, not this listener's
                    // method of the same name.
                    BaseListFragment.this.onLoadMore();
                }
            });
        } else {
            listView.removeLoadMoreView();
        }
    }

    protected boolean canPullRefresh() {
        return true;
    }

    protected boolean canLoadMore() {
        return true;
    }

    /**
     * Subclasses extend this to start the refresh and later call finishRefresh. A pending
     * load-more only has its footer indicator stopped; loadingMore stays true until
     * finishLoadMore.
     */
    protected void onPullRefresh() {
        refreshDone = true;
        if (loadingMore) {
            stopLoadingMore();
        }
    }

    /**
     * 完成下拉刷新请求
     */
    protected void finishRefresh() {
        refreshDone = false;
        pullRefreshContainer.refreshComplete();
    }

    /**
     * 开始加载更多，若正在下拉刷新则停止刷新
     */
    protected void onLoadMore() {
        // Mirror of onPullRefresh: the refresh header is hidden but refreshDone stays set until
        // finishRefresh.
        loadingMore = true;
        listView.setLoading(true);
        if (refreshDone) {
            stopRefreshing();
        }
    }

    /**
     * 完成加载更多请求
     */
    protected void finishLoadMore() {
        loadingMore = false;
        listView.setLoading(false);
    }

    protected void resetLoading() {
        applyThemeIfEnabled(false);
    }

    /**
     * Finishes at most one pending request per call, refresh first when both flags are set. True
     * then removes the footer; false only stops its indicator. The null check lets this run before
     * the views exist.
     */
    protected void applyThemeIfEnabled(boolean installed) {
        if (listView == null) {
            return;
        }

        if (refreshDone) {
            finishRefresh();
        } else if (loadingMore) {
            finishLoadMore();
        }

        if (installed) {
            listView.removeLoadMoreView();
        } else {
            listView.setLoading(false);
        }
    }

    protected void stopLoadingMore() {
        listView.setLoading(false);
    }

    protected void stopRefreshing() {
        pullRefreshContainer.refreshComplete();
    }
}
