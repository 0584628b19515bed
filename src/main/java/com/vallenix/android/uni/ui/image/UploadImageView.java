/*
 * Thumbnail for an image being attached. It shows a local URI or a remote image in an
 * AsyncImageView and overlays a progress bar or an uploaded icon. Its state lives in an
 * ImageGalleryItem that callers read back with getData. bindItem, loadLocalUri and loadRemoteImage
 * fill that item, and markUploading, markUploaded and resetStatus move it between the Status
 * values while toggling the overlays. Taps on the image go to the delegate set with setDelegate.
 */
package com.vallenix.android.uni.ui.image;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.AsyncImageView;
import com.vallenix.android.common.ui.container.FbRelativeLayout;
import com.vallenix.android.uni.activity.addon.ImageGalleryActivity;
import com.live.puzzle.R;

import unnamed.CourseApiUrls;
import unnamed.AppConfig;

public class UploadImageView extends FbRelativeLayout {

    /**
     * Switches to CENTER_CROP only after a successful load, so a failed load keeps the current
     * scale type.
     */
    public static class CenterCropLoadedCallback implements AsyncImageView.ImageLoadedCallback {

        private ImageView imageView;

        public CenterCropLoadedCallback(ImageView v) {
            imageView = v;
        }

        @Override
        public void onImageLoaded(boolean loaded) {
            if (loaded) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
    }

    /**
     * Chosen once, at class load, from the app config's log flag.
     */
    private static final int defaultImageRes = AppConfig.currentInstance().isLogEnabled() ? R.drawable.vallenix_default_img_bg : R.drawable.yuantiku_default_img_bg;

    public interface ImageClickListener {
        void onImageClick(UploadImageView uploadImgView);
    }

    public enum Status {
        NONE, UPLOADING, UPLOADED
    }

    /**
     * Filled by Injector.inject in init, which needs the layout inflated first.
     */
    @ViewId(R.id.upload_view_test)
    private AsyncImageView imageView;
    @ViewId(R.id.progress_bar)
    private View progressBar;
    @ViewId(R.id.upload_view_icon)
    private ImageView uploadedIcon;

    // like img id, status, etc.
    private ImageGalleryActivity.ImageGalleryItem galleryItem;

    private ImageClickListener clickDelegate;

    public UploadImageView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.fb_upload_image_view, this, true);
        Injector.inject(this, this);
        // Calls the delegate without a null check, so setDelegate must be called before the image
        // can be tapped.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickDelegate.onImageClick(UploadImageView.this);
            }
        });
        imageView.setAdjustViewBounds(true);
        imageView.setThemeEnable(false, true);
        
        // This default item lets status queries work before any bindItem call.
        galleryItem = new ImageGalleryActivity.ImageGalleryItem();
        galleryItem.setStatus(Status.NONE);
        galleryItem.setShowUploadedIcon(true);
    }

    public void bindItem(ImageGalleryActivity.ImageGalleryItem item, int maxWidth, int maxHeight) {
        // Keeps the caller's item by reference, so later status changes write into it. A non-empty
        // URI string takes precedence over the remote id.
        galleryItem = item;
        if (!TextUtils.isEmpty(item.getUriString())) {
            loadLocalUri(item.getUriString(), maxWidth, maxHeight);
        } else {
            loadRemoteImage(item.getImageId(), item.getBaseUrl(), maxWidth, maxHeight);
        }
        // The remote path already marks the item uploaded. This call covers a local URI whose item
        // is UPLOADED.
        if (item.getStatus() == Status.UPLOADED) {
            markUploaded(item.getImageId());
        }
    }

    public void loadLocalUri(String imgUri, int displayWidth, int displayHeight) {
        galleryItem.setUriString(imgUri);
        final Uri uri = Uri.parse(imgUri);
        // Keeps the string the loader returns as the preview URL.
        String preview = imageView.loadLocalImage(uri, displayWidth, displayHeight, false, defaultImageRes);
        galleryItem.setPreviewUrl(preview);
    }

    public void loadRemoteImage(String imageId, String baseUrl, int displayWidth, int displayHeight) {
        galleryItem.setImageId(imageId);
        galleryItem.setBaseUrl(baseUrl);
        // Requests a cropped version at the display size. Any remote image is then treated as
        // uploaded.
        String preview = CourseApiUrls.getCroppedImageUrl(baseUrl, displayWidth, displayHeight, false);
        imageView.loadRemoteImageWithPreview(preview, defaultImageRes);
        galleryItem.setPreviewUrl(preview);
        markUploaded(imageId);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageLoadedCallback(AsyncImageView.ImageLoadedCallback imageLoadedCallback) {
        imageView.setImageLoadedCallback(imageLoadedCallback);
    }

    public void setShowUploadedIcon(boolean show) {
        galleryItem.setShowUploadedIcon(show);
    }

    public Uri getUri() {
        // Returns null when no local URI is set.
        return TextUtils.isEmpty(galleryItem.getUriString()) ? null : Uri.parse(galleryItem.getUriString());
    }

    public String getImageId() {
        return galleryItem.getImageId();
    }

    public ImageGalleryActivity.ImageGalleryItem getData() {
        return galleryItem;
    }

    public boolean isUploaded() {
        return galleryItem.getStatus() == Status.UPLOADED;
    }
    
    public boolean isUploading() {
        return galleryItem.getStatus() == Status.UPLOADING;
    }

    public boolean isIdle() {
        return galleryItem.getStatus() == Status.NONE;
    }

    public void markUploaded(String imageId) {
        galleryItem.setStatus(Status.UPLOADED);
        // With the icon flag off, neither overlay changes, so a visible progress bar stays.
        if (galleryItem.isShowUploadedIcon()) {
            progressBar.setVisibility(View.GONE);
            uploadedIcon.setVisibility(View.VISIBLE);
        }
        galleryItem.setImageId(imageId);
    }

    public void markUploading() {
        galleryItem.setStatus(Status.UPLOADING);
        // Leaves the uploaded icon as it is.
        progressBar.setVisibility(View.VISIBLE);
    }

    public void resetStatus() {
        galleryItem.setStatus(Status.NONE);
        progressBar.setVisibility(View.GONE);
        uploadedIcon.setVisibility(View.GONE);
    }

    public void setDelegate(final ImageClickListener imgClickListener) {
        clickDelegate = imgClickListener;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();

        // Re-applies the uploaded icon drawable through the theme plugin after the base theme
        // pass.
        getThemePlugin().applyImage(uploadedIcon, R.drawable.icon_bookmark);
    }
}
