/*
 * Opens the device camera once, then applies the preferred parameters on every call, with a
 * fallback path if the hardware rejects them. openDriver() reuses an open Camera, initializes the
 * CameraConfigManager from it only the first time, and saves a flattened copy of the current
 * parameters before trying the preferred settings. If those settings throw, it restores the saved
 * copy and retries in safe mode. getCameraResolution() reads from the same config manager, so it
 * reflects whatever openDriver() configured.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.IOException;

public final class CameraManager {
    private static final String TAG = CameraManager.class.getSimpleName();

    private final CameraConfigManager configManager;

    private Camera camera;

    private boolean initialized;

    public CameraManager(Context context) {
        super();
        this.configManager = new CameraConfigManager(context);
    }

    /**
     * Synchronized so that two callers cannot open the camera twice or apply parameters at the
     * same time.
     */
    public synchronized void openDriver() throws IOException {
        Camera camera = this.camera;
        if (camera == null) {
            try {
                // Camera.open() returns null when the device has no back-facing camera; that case
                // and any RuntimeException from opening both surface as a message-less
                // IOException.
                camera = Camera.open();
                if (camera == null) {
                    throw new IOException();
                }
                this.camera = camera;
                // The flag is separate from the camera field, so the config manager is only seeded
                // from the first camera ever opened.
                if (!this.initialized) {
                    this.initialized = true;
                    this.configManager.initFromCameraParameters(camera);
                }
            } catch (RuntimeException e) {
                ThrowableExtension.printStackTrace(e);
                throw new IOException();
            }
        }
        Camera.Parameters parameters = camera.getParameters();
        String savedParameters = null;
        if (parameters == null) {
            savedParameters = null;
        } else {
            // The snapshot is taken before setDesiredParameters so that a rejected configuration
            // can be rolled back to it.
            savedParameters = parameters.flatten();
        }
        try {
            this.configManager.setDesiredParameters(camera, false);
        } catch (RuntimeException e) {
            Log.w(TAG, "Camera rejected parameters. Setting only minimal safe-mode parameters");
            Log.i(TAG, "Resetting to saved camera params: " + savedParameters);
            // Without a snapshot there is nothing to restore, so the camera is left as the failed
            // attempt left it.
            if (savedParameters == null) {
                return;
            }
            Camera.Parameters safeParameters = camera.getParameters();
            safeParameters.unflatten(savedParameters);
            try {
                camera.setParameters(safeParameters);
                // The second argument true asks the config manager for its safe-mode subset; if
                // even that is rejected, the failure is only logged and openDriver still returns
                // normally.
                this.configManager.setDesiredParameters(camera, true);
            } catch (RuntimeException safeModeError) {
                Log.w(TAG, "Camera rejected even safe-mode parameters! No configuration");
            }
        }
    }

    public Camera getCamera() {
        return this.camera;
    }

    public Point getCameraResolution() {
        return this.configManager.getCameraResolution();
    }
}
