package com.vallenix.android.uni.ui.list;

import android.content.Context;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

/**
 * The pull-to-refresh header of the app's lists: the library's arrow, text and last-update time.
 */
public class PullRefreshHeaderView extends PtrClassicDefaultHeader {

    public PullRefreshHeaderView(Context context) {
        super(context);
    }
}
