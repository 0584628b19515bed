/*
 * Shares into the app's own moment composer rather than an external platform. onReady routes to
 * /moment/post/create with request code 1900, passing the ShareInfo's title, jump text and native
 * URL, plus an image path when one resolves. When the composer returns, onActivityResult reports
 * success or cancel to ActivityShareDispatcher.callback, clears that static field and finishes.
 */
package com.vallenix.android.module.share.callbackhost;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.vallenix.android.module.share.ShareInfo;

import java.io.File;
import java.util.Collections;

import unnamed.ActivityShareDispatcher;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.RuntimeProvider;
import unnamed.StoragePermissionActivity;

public class VallenixShareActivity extends StoragePermissionActivity {
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onReady() {
        ShareInfo shareInfo = (ShareInfo) getIntent().getSerializableExtra(ShareInfo.class.getName());
        if (shareInfo == null) {
            finish();
        }
        else {
            RouteRequest.Builder builder = new RouteRequest.Builder().setUrl("/moment/post/create")
                    .setRequestCode(1900)
                    .putParam("text", shareInfo.getTitle())
                    .putParam("linkText", shareInfo.getJumpText())
                    .putParam("link", shareInfo.getNativeUrl());
            String path = resolveImagePath(shareInfo.getImageUrl());
            if (!TextUtils.isEmpty(path)) {
                builder.putParam("images", Collections.singletonList(path));
            }
            RouteRequest request = builder.build();
            Router.getInstance().route(getActivity(), request);
        }
    }

    /**
     * An empty URL becomes "", so onReady skips the images parameter. A URL starting with http,
     * https included, maps to the user store's local image file, and anything else is kept
     * unchanged as a local path.
     */
    private String resolveImagePath(String url) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        else if (url.startsWith("http")) {
            File file = RuntimeProvider.getInstance().getUserStore().getImageFile(url);
            url = file.getAbsolutePath();
        }
        return url;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1900) {
            ShareInfo shareInfo = (ShareInfo) getIntent().getSerializableExtra(ShareInfo.class.getName());
            // Any result other than RESULT_OK, including a back press, counts as a cancel.
            if (resultCode == Activity.RESULT_OK) {
                if (ActivityShareDispatcher.callback != null) {
                    ActivityShareDispatcher.callback.onSuccess(shareInfo);
                }
            }
            else {
                if (ActivityShareDispatcher.callback != null) {
                    ActivityShareDispatcher.callback.onCancel(shareInfo);
                }
            }
            // Cleared after use so a later share cannot fire this callback again.
            ActivityShareDispatcher.callback = null;
            finish();
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
