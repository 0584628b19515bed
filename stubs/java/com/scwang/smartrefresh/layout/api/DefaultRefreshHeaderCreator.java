// Stand-in for SmartRefreshLayout's DefaultRefreshHeaderCreator (UI widget, not served): makes the header
// of every refresh layout that has none of its own.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
