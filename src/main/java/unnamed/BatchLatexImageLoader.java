package unnamed;

import android.graphics.Bitmap;

import com.vallenix.android.uni.ui.UniUbbView;

import java.util.List;

/**
 * Fetches the formula images of a batch of UBB views ahead of drawing, from the course's formula
 * service, so that their [tex] blocks find them in the device store. Views are repainted as the
 * images arrive; cancelRequests drops the answers of the batches asked for so far.
 */
public class BatchLatexImageLoader {
    private int courseId;
    private int batch;

    public BatchLatexImageLoader(int courseId) {
        this.courseId = courseId;
    }

    /**
     * The same address UniUbbView renders a formula to, so both share the cached image.
     */
    public static String buildLatexUrl(int courseId, String latex, int fontSize) {
        return String.format("%s?latex=%s&fontSize=%d&color=%s", CourseApiUrls.getFormulasUrl(courseId),
                UrlUtils.encodeUrl(latex), fontSize, UrlUtils.encodeUrl("666666"));
    }

    /**
     * The solution fragment passes its lists as they are, null before any ubb view was added.
     */
    public void loadLatexImages(List<UniUbbView> ubbViews) {
        if (ubbViews == null) {
            return;
        }
        for (UniUbbView view : ubbViews) {
            load(view, (int) view.getTextSize());
        }
    }

    public void loadLatexImages(List<UniUbbView> ubbViews, int fontSize) {
        for (UniUbbView view : ubbViews) {
            load(view, fontSize);
        }
    }

    private void load(final UniUbbView view, int fontSize) {
        if (view == null || view.getLatexList() == null) {
            return;
        }
        final int current = batch;
        for (String latex : view.getLatexList()) {
            RuntimeProvider.getInstance().getDeviceStore().getBitmapAsync(buildLatexUrl(courseId, latex, fontSize), true,
                    new BitmapCache.BitmapCallback() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            if (current == batch) {
                                view.invalidateSelectableParagraphs();
                            }
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
        }
    }

    public void cancelRequests() {
        batch++;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getFontSize() {
        return courseId;
    }

    public void setFontSize(int fontSize) {
        this.courseId = fontSize;
    }
}
