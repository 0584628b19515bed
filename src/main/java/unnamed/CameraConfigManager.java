package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.WindowManager;

/**
 * Chooses the camera settings for scanning. The preview size is the offered size whose aspect
 * ratio is closest to the screen's, taken in landscape as the camera sees it; the larger size
 * wins a tie.
 */
final class CameraConfigManager {
    private final Context context;
    private Point cameraResolution;

    CameraConfigManager(Context context) {
        this.context = context;
    }

    void initFromCameraParameters(Camera camera) {
        Point screen = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(screen);
        double screenRatio = (double) Math.max(screen.x, screen.y) / Math.min(screen.x, screen.y);
        Camera.Size best = null;
        double bestDiff = Double.MAX_VALUE;
        for (Camera.Size size : camera.getParameters().getSupportedPreviewSizes()) {
            double diff = Math.abs((double) size.width / size.height - screenRatio);
            if (best == null || diff < bestDiff || diff == bestDiff && size.width * size.height > best.width * best.height) {
                best = size;
                bestDiff = diff;
            }
        }
        cameraResolution = new Point(best.width, best.height);
    }

    /**
     * Safe mode sets only the preview size; otherwise auto focus is chosen too where offered.
     */
    void setDesiredParameters(Camera camera, boolean safeMode) {
        Camera.Parameters parameters = camera.getParameters();
        if (!safeMode && parameters.getSupportedFocusModes() != null
                && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        camera.setParameters(parameters);
    }

    Point getCameraResolution() {
        return cameraResolution;
    }
}
