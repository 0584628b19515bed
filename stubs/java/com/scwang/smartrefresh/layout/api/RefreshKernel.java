// Stand-in for SmartRefreshLayout's RefreshKernel (UI widget, not served): the layout's handle given to a header.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
