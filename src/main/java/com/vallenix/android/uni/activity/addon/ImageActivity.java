/*
 * Shows one full-screen image named by the "url" extra, taken from BitmapLoader's cache when
 * present and otherwise fetched by a network request while a progress dialog is shown. The
 * activity totals how long it has been in the foreground across pauses and recreation, and finish
 * always returns that total as the "life_time" result. Extras set the cover color, whether
 * rotation is allowed and whether a save button appears once the bitmap is on screen. Cancelling
 * the loading dialog arrives as a broadcast and closes the screen.
 */
package com.vallenix.android.uni.activity.addon;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.TouchImageView;
import com.vallenix.android.common.util.ImageUtils;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.live.puzzle.R;

import java.io.IOException;
import java.net.HttpURLConnection;

import unnamed.ApiCallException;
import unnamed.BitmapLoader;
import unnamed.BroadcastRegistry;
import unnamed.DialogCanceledIntent;
import unnamed.ExceptionUtils;
import unnamed.HttpStatusException;
import unnamed.AppLogger;
import unnamed.TolerantApiRequest;
import unnamed.UiUtils;
import unnamed.UserDataManager;

public class ImageActivity extends BaseActivity {

    @ViewId(R.id.image_view)
    private TouchImageView imageView;
    @ViewId(R.id.text_save)
    private TextView saveView;
    @ViewId(R.id.image_cover)
    protected View imageCover;
    
    /**
     * Wall-clock time of the latest onResume; both onPause and finish measure the current
     * foreground span from it.
     */
    private long resumedAt;
    /**
     * Foreground milliseconds summed so far; saved and restored through the instance state so
     * recreation does not reset it.
     */
    private long lifeTime;
    
    private String url;
    private boolean savable;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        url = getIntent().getStringExtra("url");
        // 0 is the default and is read as "no color given", so the cover then keeps its layout
        // background.
        int coverColor = getIntent().getIntExtra("cover_color", 0);
        if (coverColor != 0) {
            imageCover.setBackgroundColor(coverColor);
        }
        if (!getIntent().getBooleanExtra("rotatable", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        savable = getIntent().getBooleanExtra("savable", false);

        // Restores the running total after recreation, for example a rotation, so the time already
        // counted is kept.
        if (savedInstanceState != null) {
            lifeTime = savedInstanceState.getLong("life_time", 0);
        }
        
        bindListeners();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("life_time", lifeTime);
    }
    
    private void bindListeners() {        
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });
        
        // Loading starts only after onCreate has read url and savable, because both the success
        // path and showSaveButton depend on them.
        loadImage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumedAt = System.currentTimeMillis();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Adds the span just ended; resumed at 1000 and paused at 4000 adds 3000 ms.
        lifeTime += System.currentTimeMillis() - resumedAt;
    }
    
    private void loadImage() {
        // Without a url nothing can be shown, so the screen closes at once; finish still returns a
        // life_time result.
        if (url == null) {
            finish();
            return;
        }
        
        // A cache hit is shown at once, with no dialog and no request.
        Bitmap bitmap = BitmapLoader.getInstance().getBitmap(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            showSaveButton();
        } else {
            mContextDelegate.showDialog(LoadingImageDialog.class);
            new TolerantApiRequest(url) {
                @Override
                protected void onSuccess(Object result) {
                    onBitmapLoaded((Bitmap) result);
                }

                // A null result counts as a failure. A real bitmap is stored in BitmapLoader's
                // memory cache so that saveImage can find it later under the same url, and it is
                // also persisted through the exercise data; a write IOException is only logged and
                // does not stop the display.
                protected void onBitmapLoaded(Bitmap bitmap) {
                    if (bitmap == null) {
                        AppLogger.error(ImageActivity.this.getActivity(), "GetImageApi null, url=" + url);
                        UiUtils.showToast(R.string.tip_load_failed_server_error);
                        ImageActivity.this.finish();
                        return;
                    }

                    imageView.setImageBitmap(bitmap);
                    BitmapLoader.getInstance().putMemory(url, bitmap);
                    showSaveButton();
                    try {
                        UserDataManager.getTypedInstance().getExerciseData().saveBitmap(url, bitmap);
                    } catch (IOException e) {
                        AppLogger.error(ImageActivity.this.getActivity(), e);
                    }
                }

                @Override
                protected boolean onHttpStatusException(HttpStatusException e) {
                    // A 404 gets its own "image does not exist" toast and closes the screen;
                    // returning true marks it handled, and any other status goes to the base
                    // handling.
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
                    AppLogger.error(ImageActivity.this.getActivity(), "GetImageApi failed, url=" + url, e);
                    UiUtils.showToast(R.string.tip_load_failed_server_error);
                    ImageActivity.this.finish();
                }

                @Override
                protected void onFinish() {
                    // Dismisses the loading dialog that was shown before the request started.
                    mContextDelegate.dismissDialog(LoadingImageDialog.class);
                }
            }.call(this);
        }
    }
    
    /**
     * The button appears only once a bitmap is displayed, and only when the "savable" extra was
     * true.
     */
    private void showSaveButton() {
        if (savable) {
            saveView.setVisibility(View.VISIBLE);
        }
    }
    
    private void saveImage() {
        // Reads the bitmap back from BitmapLoader under the same url; both load paths leave it
        // there before the save button is shown.
        Bitmap bitmap = BitmapLoader.getInstance().getBitmap(url);
        ImageUtils.saveToGallery(getActivity(), bitmap);
    }
    
    public static class LoadingImageDialog extends ProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return getString(R.string.loading_image);
        }
    }
    
    /**
     * Adds the span since the last resume before reporting; with 3000 ms already counted and 2000
     * ms since resume, the result carries 5000.
     */
    @Override
    public void finish() {
        Intent data = new Intent();
        long elapsedTime = System.currentTimeMillis() - resumedAt;
        lifeTime += elapsedTime;
        data.putExtra("life_time", lifeTime);
        setResult(RESULT_OK, data);
        super.finish();
    }
    
    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Subscribes to DIALOG_CANCELED so that a cancelled loading dialog can end the activity.
        return super.onCreateBroadcastConfig()
            .addReceiver("DIALOG_CANCELED", this);
    }
    
    @Override
    public void onBroadcast(Intent intent) {
        if (intent.getAction().equals("DIALOG_CANCELED")) {
            // Only a cancel of this activity's own LoadingImageDialog closes the screen; other
            // dialogs' cancels are ignored here.
            if (new DialogCanceledIntent(intent).isShownBy(this, LoadingImageDialog.class)) {
                finish();
            }
            
        } else {
            super.onBroadcast(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image;
    }

}
