// Stand-in for SmartRefreshLayout's RefreshState (UI widget, not served): the states a header is told of.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, RefreshFinish
}
