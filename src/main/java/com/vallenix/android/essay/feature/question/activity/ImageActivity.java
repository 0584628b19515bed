/*
 * Full-screen image viewer for the URL passed as the "url" extra. onCreate reads the URL first,
 * then builds the view, which starts the load. A bitmap already in the device store is shown at
 * once. Otherwise a loading dialog covers an ImageRequest. A successful result is shown and
 * cached, and any failure shows a toast and closes the screen. Tapping the image acts as back.
 */
package com.vallenix.android.essay.feature.question.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.ui.TouchImageView;
import com.vallenix.android.dialog.ProgressDialogFragment;

import java.io.IOException;
import java.net.HttpURLConnection;

import unnamed.ExceptionUtils;
import unnamed.HttpStatusException;
import unnamed.ImageRequest;
import unnamed.ApiCallException;
import unnamed.AppLogger;
import unnamed.RuntimeProvider;
import unnamed.R;
import unnamed.UiUtils;

public class ImageActivity extends BaseActivity {
    private String imageUrl;

    private TouchImageView imageView;

    /**
     * Public and static so the dialog delegate can show and dismiss it by class, and the framework
     * can recreate it.
     */
    public static class LoadingImageDialog extends ProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return getString(R.string.loading_image);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The URL must be read before initViews, because initViews ends by calling loadImage,
        // which reads imageUrl.
        loadIntentUrl();
        initViews();
    }

    private void loadIntentUrl() {
        imageUrl = getIntent().getStringExtra("url");
    }

    private void initViews() {
        imageView = (TouchImageView) findViewById(R.id.view_touch_image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loadImage();
    }

    private void loadImage() {
        // Without a "url" extra there is nothing to show, so the activity closes before any
        // request is made.
        if (imageUrl == null) {
            finish();
            return;
        }

        // Use the cached bitmap if present, otherwise download it
        Bitmap bitmap = RuntimeProvider.getInstance().getDeviceStore().getBitmap(imageUrl);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }

        // On a cache hit the method returns above, so the dialog is only shown for a network load,
        // and onFinish dismisses it.
        mContextDelegate.showDialog(LoadingImageDialog.class);
        new ImageRequest(imageUrl) {
            @Override
            protected void onSuccess(Object bitmap) {
                showBitmap((Bitmap) bitmap);
            }

            // A null result is treated like a server error. A non-null bitmap is displayed and
            // then written to both the memory cache and the user store.
            protected void showBitmap(Bitmap bitmap) {
                if (bitmap == null) {
                    AppLogger.error(ImageActivity.this.getActivity(), "GetImageApi null, url=" + imageUrl);
                    UiUtils.showToast(R.string.tip_load_failed_server_error);
                    ImageActivity.this.finish();
                } else {
                    imageView.setImageBitmap(bitmap);
                    RuntimeProvider.getInstance().getDeviceStore().putMemory(imageUrl, bitmap);
                    // A failed disk save is only logged. The image is already on screen and in
                    // memory, so the viewer stays open.
                    try {
                        RuntimeProvider.getInstance().getUserStore().saveBitmap(imageUrl, bitmap);
                    } catch (IOException e) {
                        AppLogger.error(ImageActivity.this.getActivity(), e);
                    }
                }
            }

            @Override
            protected boolean onHttpStatusException(HttpStatusException e) {
                // A 404 gets its own toast and returns true to mark the error as handled. Every
                // other HTTP status is passed to the base handling.
                if (ExceptionUtils.getHttpErrorCode(e) == HttpURLConnection.HTTP_NOT_FOUND) {
                    UiUtils.showToast(R.string.error_image_not_exists);
                    ImageActivity.this.finish();
                    return true;
                } else {
                    return super.onHttpStatusException(e);
                }
            }

            @Override
            protected void onFailed(ApiCallException e) {
                AppLogger.error(ImageActivity.this.getActivity(), "GetImageApi failed, url=" + imageUrl, e);
                UiUtils.showToast(R.string.tip_load_failed_server_error);
                ImageActivity.this.finish();
            }

            @Override
            protected void onFinish() {
                // Runs for every outcome, so the loading dialog never outlives the request.
                mContextDelegate.dismissDialog(LoadingImageDialog.class);
            }
        }.call(this);
    }
}
