package unnamed;

import android.content.res.Resources;
import android.net.Uri;
import android.widget.LinearLayout;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.uni.activity.addon.ImageGalleryActivity;
import com.vallenix.android.uni.ui.image.UploadImageView;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Keeps the image thumbnails of a note in one row and uploads each local image to the course's
 * image url. Views are numbered in container order. Uploads of local images that are still idle
 * are started by addView, or by endBatch (e.g. after the network comes back).
 */
public class NoteImageManager {

    /**
     * Told when an image is added or its upload ends, and when images are removed.
     */
    public static abstract class Callback {
        public void setImageManager(NoteImageManager imageManager) {
            imageManager.callback = this;
        }

        public abstract void onImageAdded();

        public abstract void onImageRemoved();

        public abstract int getCourseId();
    }

    private FbActivity activity;
    private LinearLayout container;
    private String uploadUrl;
    private Callback callback;

    public NoteImageManager(FbActivity activity, LinearLayout container, String uploadUrl) {
        this.activity = activity;
        this.container = container;
        this.uploadUrl = uploadUrl;
    }

    /**
     * Four thumbnails and their gaps fill the screen width.
     */
    public static int imageSize() {
        return (Resources.getSystem().getDisplayMetrics().widthPixels - UiUtils.dpToPx(15) * 5) / 4;
    }

    public int getCount() {
        return container.getChildCount();
    }

    public UploadImageView getItem(int index) {
        return (UploadImageView) container.getChildAt(index);
    }

    /**
     * The new view is placed at the end of the row at once, so getCount includes it.
     */
    public UploadImageView createView(int width, int height) {
        UploadImageView imageView = new UploadImageView(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        lp.rightMargin = UiUtils.dpToPx(15);
        imageView.setLayoutParams(lp);
        imageView.setDelegate(clickListener);
        container.addView(imageView);
        return imageView;
    }

    /**
     * Starts the upload of a local image added by the user.
     */
    public void addView(UploadImageView imageView) {
        if (imageView.isIdle() && imageView.getUri() != null) {
            upload(imageView);
        }
        if (callback != null) {
            callback.onImageAdded();
        }
    }

    /**
     * Clears the row; the images of the new batch are created next.
     */
    public void beginBatch() {
        boolean removed = container.getChildCount() > 0;
        container.removeAllViews();
        if (removed && callback != null) {
            callback.onImageRemoved();
        }
    }

    /**
     * Uploads every local image that is not uploaded or uploading yet.
     */
    public void endBatch() {
        for (int i = 0; i < getCount(); i++) {
            UploadImageView imageView = getItem(i);
            if (imageView.isIdle() && imageView.getUri() != null) {
                upload(imageView);
            }
        }
    }

    public boolean isUploading() {
        return !allIdle();
    }

    /**
     * True when no image is uploading.
     */
    public boolean allIdle() {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).isUploading()) {
                return false;
            }
        }
        return true;
    }

    public boolean containsImage(String imageId) {
        for (int i = 0; i < getCount(); i++) {
            if (imageId != null && imageId.equals(getItem(i).getImageId())) {
                return true;
            }
        }
        return false;
    }

    public ImageGalleryActivity.ImageGalleryData getGalleryData() {
        ImageGalleryActivity.ImageGalleryData data = new ImageGalleryActivity.ImageGalleryData(getCount());
        for (int i = 0; i < getCount(); i++) {
            data.addItem(getItem(i).getData());
        }
        return data;
    }

    private void upload(final UploadImageView imageView) {
        Uri uri = imageView.getUri();
        InputStream in;
        try {
            in = activity.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            AppLogger.error(this, e);
            return;
        }
        ImageUploadRequest request = new ImageUploadRequest(uploadUrl) {
            @Override
            protected void onSuccess(String[] result) {
                imageView.markUploaded(result[0]);
                if (callback != null) {
                    callback.onImageAdded();
                }
            }

            @Override
            protected void onFailed(ApiCallException e) {
                super.onFailed(e);
                // Left idle, so the next endBatch tries again.
                imageView.resetStatus();
                if (callback != null) {
                    callback.onImageAdded();
                }
            }
        };
        request.addImage(uri, in);
        imageView.markUploading();
        request.call(activity);
    }

    /**
     * A tap opens every image in the gallery, at the tapped one, where images can be deleted.
     */
    private UploadImageView.ImageClickListener clickListener = new UploadImageView.ImageClickListener() {
        @Override
        public void onImageClick(UploadImageView uploadImgView) {
            ImageGalleryActivity.ImageGalleryData data = getGalleryData();
            data.setIndex(container.indexOfChild(uploadImgView));
            PageNavigator.openImageGallery(activity, data, false, true, false);
        }
    };
}
