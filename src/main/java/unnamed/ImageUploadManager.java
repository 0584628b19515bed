/*
 * Exposes NoteImageManager's thumbnail-row behaviour through feedback-page method names. Each
 * public method forwards directly to one superclass method. The nested listener binds itself to a
 * manager and reports no course.
 */
package unnamed;

import android.widget.LinearLayout;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.uni.ui.image.UploadImageView;

/**
 * The feedback page's name for the row of uploading thumbnails; NoteImageManager does the work.
 */
public class ImageUploadManager extends NoteImageManager {

    public static abstract class ImageChangeListener extends Callback {
        public void attachTo(ImageUploadManager imageManager) {
            setImageManager(imageManager);
        }

        /**
         * The course id is fixed at 0, so this listener never ties the uploaded images to a
         * course.
         */
        @Override
        public int getCourseId() {
            return 0;
        }
    }

    public ImageUploadManager(FbActivity activity, LinearLayout container, String uploadUrl) {
        super(activity, container, uploadUrl);
    }

    public static int getImageSize() {
        return imageSize();
    }

    public int getImageCount() {
        return getCount();
    }

    public UploadImageView createImageView(int width, int height) {
        return createView(width, height);
    }

    public void addImageView(UploadImageView imageView) {
        addView(imageView);
    }

    /**
     * This only calls the superclass beginBatch, and notifyChanged only calls endBatch.
     */
    public void clearImages() {
        beginBatch();
    }

    public void notifyChanged() {
        endBatch();
    }

    public boolean hasPendingUpload() {
        return isUploading();
    }
}
