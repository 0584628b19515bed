/*
 * Shows one image with a progress bar and an uploaded icon, inflated from a layout, and forwards
 * taps on the image to a delegate. Its data lives in an ImageGalleryActivity.ImageGalleryItem,
 * created during init with status NONE and the uploaded icon enabled. The URI, id and icon flag
 * are read from and written to that item. The uploaded icon's drawable is set when the theme is
 * applied.
 */
package com.vallenix.android.essay.ui.image;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.vallenix.android.common.FbAppConfig;
import com.vallenix.android.common.ui.AsyncImageView;
import com.vallenix.android.common.ui.container.FbRelativeLayout;
import com.vallenix.android.essay.activity.profile.ImageGalleryActivity;

import unnamed.R;

public class UploadImageView extends FbRelativeLayout {
    public enum Status {
        NONE, UPLOADING, UPLOADED,
    }

    public static interface UploadClickDelegate {
        public void onImageClicked(UploadImageView view);
    }

    /**
     * Chosen once at class load from the app config's log flag.
     */
    private static final int defaultBgRes = FbAppConfig.getInstance().isLogEnabled() ?
            R.drawable.vallenix_default_img_bg:
            R.drawable.yuantiku_default_img_bg;

    private AsyncImageView asyncImage;
    private View progressBar;
    private ImageView uploadedIcon;
    private UploadClickDelegate delegate;

    private ImageGalleryActivity.ImageGalleryItem imageItem;

    public UploadImageView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.view_upload_image, this, true);
        asyncImage = (AsyncImageView) findViewById(R.id.async_image);
        uploadedIcon = (ImageView) findViewById(R.id.image_uploaded);
        progressBar = findViewById(R.id.progress_bar);

        // Shows a toast and then calls the delegate, so setDelegate must have been called before
        // the first tap.
        asyncImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), "imageView onclick", Toast.LENGTH_SHORT).show();
                delegate.onImageClicked(UploadImageView.this);
            }
        });
        asyncImage.setAdjustViewBounds(true);

        asyncImage.setThemeEnable(false, true);
        imageItem = new ImageGalleryActivity.ImageGalleryItem();
        imageItem.setStatus(Status.NONE);
        imageItem.setShowUploadedIcon(true);
    }

    public ImageView getImageView() {
        return asyncImage;
    }

    public void setImageLoadedCallback(AsyncImageView.ImageLoadedCallback callback) {
        asyncImage.setImageLoadedCallback(callback);
    }

    public void setShowUploadedIcon(boolean isShow){
        imageItem.setShowUploadedIcon(isShow);
    }

    /**
     * Returns null when the item's URI string is null or empty.
     */
    public Uri getUri() {
        return TextUtils.isEmpty(imageItem.getUriString()) ? null : Uri.parse(imageItem.getUriString());
    }

    public String getImageId(){
        return imageItem.getImageId();
    }

    /**
     * Returns the live item, so changes made to it show up in this view's getters.
     */
    public ImageGalleryActivity.ImageGalleryItem getData() {
        return imageItem;
    }

    public void setDelegate(UploadClickDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // The icon drawable goes through the theme plugin, so it follows the current theme.
        getThemePlugin().applyImage(uploadedIcon, R.drawable.icon_upload_success);
    }
}
