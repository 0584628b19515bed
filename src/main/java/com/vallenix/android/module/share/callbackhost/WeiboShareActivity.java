/*
 * Hosts a Weibo share and relays its outcome to the callback held by WeiboShareHelper. onReady
 * registers the SDK and a WeiboShareHandler once, turns the intent's ShareInfo into a text object
 * plus an optional image object, and sends them. The result comes back through onNewIntent, which
 * passes this activity to handleIntent as the callback. onCancel, onSuccess and onFailure forward
 * to the helper's callback and delete the temp file, and onNewIntent finishes afterwards.
 */
package com.vallenix.android.module.share.callbackhost;

import android.content.Intent;
import android.text.TextUtils;

import com.vallenix.android.module.share.ShareInfo;
import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.auth.AuthInfo;

import unnamed.ShareMessage;
import unnamed.StoragePermissionActivity;
import unnamed.WeiboCallback;
import unnamed.WeiboSdkRegister;
import unnamed.WeiboShareHelper;
import unnamed.WeiboShareHandler;

public class WeiboShareActivity extends StoragePermissionActivity implements WeiboCallback {
    private WeiboShareHandler handler;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onReady() {
        // The null check limits registration to once per activity instance, even if onReady runs
        // again.
        if (handler == null) {
            WeiboSdkRegister.register(this,
                    new AuthInfo(this, WeiboShareHelper.getAppId(), "https://api.weibo.com/oauth2/default.html",
                            "email,direct_messages_read,direct_messages_write,follow_app_official_microblog,"));
            handler = new WeiboShareHandler(this);
            handler.register();
        }

        ShareInfo shareInfo = (ShareInfo) getIntent().getSerializableExtra(ShareInfo.class.getName());
        // Reports failure to the waiting callback before closing.
        if (shareInfo == null) {
            onFailure();
            finish();
        }
        else {
            sendShare(shareInfo);
        }
    }

    private void sendShare(ShareInfo shareInfo) {
        ShareMessage message = new ShareMessage();

        TextObject textObj = new TextObject();
        fillMediaFields(shareInfo, textObj);

        // Without explicit text, the title and jump URL are joined with no separator and empty
        // parts are skipped: title "Quiz" and jump URL "U" give "QuizU".
        if (TextUtils.isEmpty(shareInfo.getText())) {
            String title = shareInfo.getTitle();
            String jumpUrl = shareInfo.getJumpUrl();
            StringBuilder builder = new StringBuilder();
            textObj.text = builder.append(TextUtils.isEmpty(title) ? "" : title)
                    .append(TextUtils.isEmpty(jumpUrl) ? "" : jumpUrl)
                    .toString();
        }
        else {
            textObj.text = shareInfo.getText();
        }
        message.textObject = textObj;

        String imageUrl;
        // The full image comes first and the thumbnail is the fallback; when both are empty, no
        // image object is attached.
        if (TextUtils.isEmpty(shareInfo.getImageUrl())) {
            imageUrl = shareInfo.getThumbUrl();
        }
        else {
            imageUrl = shareInfo.getImageUrl();
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageObject imageObj = new ImageObject();
            imageObj.imagePath = downloadToLocal(imageUrl);
            fillMediaFields(shareInfo, imageObj);
            message.imageObject = imageObj;
        }
        handler.sendMessage(message, false);
    }

    /**
     * Used for both the text and the image object. The description is the explicit text, or else
     * the title and jump URL separated by a space, for example "Quiz U".
     */
    private void fillMediaFields(ShareInfo shareInfo, BaseMediaObject messageObject) {
        messageObject.actionUrl = shareInfo.getJumpUrl();
        if (!TextUtils.isEmpty(shareInfo.getText())) {
            messageObject.description = shareInfo.getText();
        }
        else {
            messageObject.description = shareInfo.getTitle() + " " + shareInfo.getJumpUrl();
        }
        messageObject.title = shareInfo.getTitle();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // handleIntent delivers the result to this activity's callbacks; finish follows because
        // those callbacks do not close the activity themselves.
        handler.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onCancel() {
        WeiboCallback callback = WeiboShareHelper.takeListener(true);
        if (callback != null) {
            callback.onCancel();
        }
        deleteTempFile();
    }

    @Override
    public void onSuccess() {
        WeiboCallback callback = WeiboShareHelper.takeListener(true);
        if (callback != null) {
            callback.onSuccess();
        }
        deleteTempFile();
    }

    @Override
    public void onFailure() {
        WeiboCallback callback = WeiboShareHelper.takeListener(true);
        if (callback != null) {
            callback.onFailure();
        }
        deleteTempFile();
    }
}
