/*
 * Shows a live camera preview on a SurfaceView that registers itself for its own surface
 * callbacks. The preview display is bound when the surface is created. Every size change stops the
 * preview and starts it again with a 90-degree rotation, the frame callback and one autofocus
 * request. The caller keeps ownership of the Camera, because release only detaches this view's
 * callback.
 */
package com.vallenix.android.uni.scan;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    
    private SurfaceHolder holder;
    private Camera camera;
    private Camera.PreviewCallback previewCallback;
    private Camera.AutoFocusCallback autoFocusCallback;

    public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCb, 
            Camera.AutoFocusCallback autoFocusCb) {
        super(context);
        this.camera = camera;
        this.previewCallback = previewCb;
        this.autoFocusCallback = autoFocusCb;

        holder = getHolder();
        holder.addCallback(this);
        // Push buffers are the surface type that older platform versions require for camera
        // preview; newer versions ignore this setting.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }
    
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Failures are only logged, so the view can end up with no preview until
            // surfaceChanged binds the display again.
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Log.d("DBG", "Error setting camera preview: " + e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void surfaceDestroyed(SurfaceHolder arg0) {
    }

    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
        // Checks the field holder rather than the argument; both come from the same view.
        if (holder.getSurface() == null){
          return;
        }
        try {
            // The preview is stopped before it is reconfigured. The exception is ignored because
            // the preview may not be running yet.
            camera.stopPreview();
        } catch (Exception e){ }
        try {
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
            // Focus is requested once per surface change, and the result goes to the caller's
            // callback.
            camera.autoFocus(autoFocusCallback);
        } catch (Exception e){
            Log.d("DBG", "Error starting camera preview: " + e.getMessage());
        }
    }
    
    public void release() {
        // The camera's preview and resources are left untouched here.
        holder.removeCallback(this);
    }

}
