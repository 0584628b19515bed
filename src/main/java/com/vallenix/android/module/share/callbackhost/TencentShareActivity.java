/*
 * Hosts a QQ share driven by the Tencent SDK and relays its outcome to a listener held by
 * QqShareHelper. onReady reads the ShareInfo from the intent, builds the share Bundle and calls
 * shareToQQ with this activity as the IUiListener. The SDK's result comes back through
 * onActivityResult and Tencent.onActivityResultData into onComplete, onError or onCancel. Each of
 * those forwards the event, deletes the temp file and finishes.
 */
package com.vallenix.android.module.share.callbackhost;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.vallenix.android.module.share.ShareInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import unnamed.QqShareHelper;
import unnamed.StoragePermissionActivity;

public class TencentShareActivity extends StoragePermissionActivity implements IUiListener {
    private Tencent tencent;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onReady() {
        ShareInfo shareInfo = (ShareInfo) getIntent().getSerializableExtra(ShareInfo.class.getName());
        // Without a ShareInfo there is nothing to share, so the activity closes without notifying
        // any listener.
        if (shareInfo == null) {
            finish();
        }
        else {
            // 发起分享，绑定回调到此activity
            tencent = Tencent.createInstance(QqShareHelper.getAppId(), getApplicationContext());
            Bundle params = buildQqParams(shareInfo);
            tencent.shareToQQ(this, params, this);
        }
    }

    /**
     * A local copy of the image wins, and failing that the thumbnail URL is sent; with neither, no
     * image keys and no req_type are set. Title, summary and target URL are always added, even
     * when null.
     */
    private Bundle buildQqParams(ShareInfo shareInfo) {
        final Bundle params = new Bundle();
        String path = downloadToLocal(shareInfo.getImageUrl());
        if (!TextUtils.isEmpty(path)) {
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", path);
        }
        else if (!TextUtils.isEmpty(shareInfo.getThumbUrl())) {
            params.putInt("req_type", 1);
            params.putString("imageUrl", shareInfo.getThumbUrl());
        }
        params.putString("title", shareInfo.getTitle());
        params.putString("summary", shareInfo.getDescription());
        params.putString("targetUrl", shareInfo.getJumpUrl());
        return params;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10103 goes to the SDK; every other result goes to the base class.
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onComplete(Object o) {
        IUiListener listener = QqShareHelper.takeListener(true);
        if (listener != null) {
            listener.onComplete(o);
        }
        deleteTempFile();
        finish();
    }

    @Override
    public void onError(UiError uiError) {
        IUiListener listener = QqShareHelper.takeListener(true);
        if (listener != null) {
            listener.onError(uiError);
        }
        deleteTempFile();
        finish();
    }

    @Override
    public void onCancel() {
        IUiListener listener = QqShareHelper.takeListener(true);
        if (listener != null) {
            listener.onCancel();
        }
        deleteTempFile();
        finish();
    }
}
