/*
 * A ListView with a tappable footer that asks for the next page of data. The list listens to its
 * own scroll events. When scrolling stops with the last row visible, or when the footer is tapped,
 * it calls the OnLoadMoreListener, unless the footer already shows loading. Callers switch the
 * footer between loading and idle with setLoading, which also creates and attaches a footer when
 * none exists. An outside scroll listener is stored and receives both scroll callbacks, and header
 * views are tracked so long presses inside them open no context menu.
 */
package com.vallenix.android.common.ui.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.WeakHashMap;

import unnamed.OnLoadMoreListener;

public class ListViewWithLoadMore extends ListView implements AbsListView.OnScrollListener {

    /**
     * Used as a set of header views. Weak keys do not keep a header alive, and PRESENT is the
     * shared placeholder value.
     */
    private WeakHashMap<View, Object> headerViews = new WeakHashMap<View, Object>();

    private static final Object PRESENT = new Object();

    private OnLoadMoreListener loadMoreListener;

    protected OnScrollListener scrollListener;

    private LoadMoreView loadMoreView;

    public ListViewWithLoadMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ListViewWithLoadMore(Context context) {
        super(context);
        init();
    }

    public ListViewWithLoadMore(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        // This goes to ListView directly because the override below only stores the outer
        // listener.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added before the adapter is set, so ListView wraps the adapter together
        // with the footer. A newly inflated footer starts in the loading state, and
        // setLoading(false) then switches it to the idle load-more message.
        if (getLoadMoreView() == null) {
            setLoading(false);
        }

        super.setAdapter(adapter);
    }

    /**
     * Replaces any existing footer, sends footer taps to triggerLoadMore, and starts the footer in
     * the loading state.
     */
    private void setLoadMoreView(LoadMoreView loadMoreView) {
        if (getLoadMoreView() != null) {
            removeLoadMoreView();
        }

        this.loadMoreView = loadMoreView;
        addFooter(loadMoreView);
        loadMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                triggerLoadMore();
            }
        });
        loadMoreView.setLoading(true);
    }

    protected void addFooter(LoadMoreView loadMoreView) {
        addFooterView(loadMoreView);
    }

    public void removeLoadMoreView() {
        LoadMoreView loadMoreView = getLoadMoreView();
        if (loadMoreView != null) {
            ListAdapter adapter = getAdapter();
            // An adapter that is not wrapped is detached while the footer is removed
            if (adapter == null || adapter instanceof HeaderViewListAdapter) {
                removeFooter(loadMoreView);
            } else {
                setAdapter(null);
                removeFooter(loadMoreView);
                setAdapter(adapter);
            }
        }
    }

    /**
     * Clearing the field lets the next setLoading or setAdapter call inflate a new footer.
     */
    protected void removeFooter(LoadMoreView loadMoreView) {
        removeFooterView(loadMoreView);
        this.loadMoreView = null;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        this.scrollListener = l;
    }

    protected void triggerLoadMore() {
        LoadMoreView loadMoreView = getLoadMoreView();
        // Nothing happens without a footer or while the footer shows loading. The footer state is
        // not changed here, so it stays idle until setLoading(true) is called.
        if (loadMoreView == null || loadMoreView.isLoading()) {
            return;
        }

        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    public void setLoading(boolean isLoading) {
        // A footer is always ensured, so calling this after removeLoadMoreView attaches a new one.
        // The footer itself is only touched when the state actually changes.
        if (getLoadMoreView() == null) {
            setLoadMoreView(LoadMoreView.inflate(LayoutInflater.from(getContext())));
        }

        if (isLoading) {
            if (!isLoading()) {
                getLoadMoreView().setLoading(true);
            }
        } else {
            if (isLoading()) {
                getLoadMoreView().setLoading(false);
            }
        }
    }

    public void detachLoadMoreView() {
        removeLoadMoreView();
    }

    public void updateLoading(boolean isLoading) {
        setLoading(isLoading);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes headers and the footer. With no headers, 20 rows plus the footer give
        // a count of 21, and the test passes when position 20, the footer, is visible.
        if (scrollState == SCROLL_STATE_IDLE && !isLoading() && getLastVisiblePosition() == getCount() - 1) {
            triggerLoadMore();
        }

        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public boolean isLoading() {
        LoadMoreView loadMoreView = getLoadMoreView();
        // Having no footer counts as not loading.
        return loadMoreView == null ? false : loadMoreView.isLoading();
    }

    public boolean hasLoadMoreListener() {
        return loadMoreListener != null;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    protected LoadMoreView getLoadMoreView() {
        return loadMoreView;
    }

    @Override
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        // ListView's one-argument addHeaderView calls this overload, so headers added either way
        // are recorded.
        super.addHeaderView(v, data, isSelectable);
        headerViews.put(v, PRESENT);
    }

    /**
     * 判断当前选中的child是否是header里的子结点。
     */
    private boolean isHeaderChild(View child) {
        for (View header : headerViews.keySet()) {
            // A match needs the same instance, not just an equal id. A view elsewhere in the list
            // that reuses an id is therefore not taken for a header child.
            if (header.findViewById(child.getId()) == child) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean showContextMenuForChild(View originalView) {
        // We don't deal with long clicks on ANY views in the header
        if (isHeaderChild(originalView)) {
            return false;
        }
        return super.showContextMenuForChild(originalView);
    }

    public void scrollToTop() {
        // The call is posted rather than run now, so the selection is applied later on the UI
        // thread, after work already queued there.
        post(new Runnable() {
            @Override
            public void run() {
                setSelection(0);
            }
        });
    }
}
