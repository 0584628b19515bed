/*
 * Runs a portrait camera scanner that decodes codes with ZBar inside the on-screen scan frame and
 * acts on the first one it reads. onResume starts the scan-line blink and checks camera
 * permission, which leads to openCamera attaching a CameraPreview; onPause stops the blink and
 * releases the camera. Each preview frame is rotated, cropped to the rectangle mapped from the
 * scan frame, and decoded. A hit goes first to the router and then to the exercise QR checks,
 * while each miss advances a 30-second timeout that ends in a failure dialog.
 */
package com.vallenix.android.uni.activity.scan;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.dtr.zbar.build.ZBarDecoder;
import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.base.BaseCourseActivity;
import com.vallenix.android.uni.data.question.report.ExerciseReport;
import com.vallenix.android.uni.fragment.dialog.AlertDialogFragment;
import com.vallenix.android.uni.scan.CameraPreview;
import com.vallenix.android.uni.scan.ExerciseQR;

import java.io.IOException;
import java.lang.reflect.Field;

import unnamed.AppUpdateChecker;
import unnamed.BroadcastRegistry;
import unnamed.CameraManager;
import unnamed.CourseManager;
import unnamed.DialogButtonClickIntent;
import unnamed.LoadException;
import unnamed.AppLogger;
import unnamed.PageNavigator;
import unnamed.QuestionCache;
import unnamed.QuizUtils;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.UiUtils;
import unnamed.UserManager2;

public class CaptureActivity
        extends BaseCourseActivity {

    @BindView(R.id.title_bar)
    protected TitleBar titleBar;

    /**
     * Time of the first empty decode: 0 means timing has not started, and -1 means the failure
     * dialog was already shown, so checkScanTimeout stops timing.
     */
    protected long firstFailureTime = 0;

    // Camera related
    private FrameLayout previewContainer;
    private RelativeLayout rootLayout;
    private View scanFrame;
    private View scanLine;
    /**
     * Rebuilt by computeScanRect before every decode, in pixel coordinates of the rotated portrait
     * frame.
     */
    private Rect scanRect = null;
    private CameraManager cameraHelper;
    /**
     * Set by openCamera and cleared by releaseCamera; openCamera uses a non-null value as its
     * guard against opening twice.
     */
    private Camera camera;
    private CameraPreview cameraPreview;

    private Handler handler;

    private boolean exerciseSubmitted = false;
    /**
     * Gates autoFocusRunnable; cleared when the camera is released and when a code is decoded.
     */
    private boolean scanning = true;

    private int courseId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to 0 when the extra is absent; a saved state then overrides it, so a recreated
        // activity keeps the value written in onSaveInstanceState.
        courseId = getIntent().
                getIntExtra("course_id", 0);
        AppLogger.debug("scan", "courseId: " + courseId);
        if (savedInstanceState != null
                && savedInstanceState.containsKey("course_id")) {
            courseId = savedInstanceState.getInt("course_id");
        }

        // The frame rotation in previewCallback and the axis swap in computeScanRect both rely on
        // the screen staying portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        initViews();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("course_id", courseId);
    }

    protected void initViews() {
        // This handler re-schedules autofocus from autoFocusCallback.
        handler = new Handler();
        previewContainer = (FrameLayout) findViewById(R.id.camera_preview_container);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        scanFrame = findViewById(R.id.scan_frame);
        scanLine = findViewById(R.id.scan_line);

        titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
            @Override
            public void onRightClick() {
                PageNavigator.openScanHelp(
                        CaptureActivity.this, getCourseId(), false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        startScanAnimation();
        // onPause released the camera, so openCamera's null guard lets each resume open it again.
        checkCameraPermission();
    }

    @Override
    public void onPause() {
        super.onPause();

        stopScanAnimation();
        releaseCamera();
    }

    private void checkCameraPermission() {
        // Below API 23 the permission is granted at install, so the camera opens directly;
        // otherwise the request uses code 1, which onRequestPermissionsResult matches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
            } else {
                openCamera();
            }
        } else {
            openCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // An empty grantResults, as from an interrupted request, is treated the same as a
            // denial.
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 摄像头权限已经申请通过，可以打开摄像头
                openCamera();
            } else {
                // 摄像头权限被拒绝，提示用户不能打开摄像头
                UiUtils.showToast(getString(R.string.permission_cannot_use_camera));
                finish();
            }
        }
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        cameraHelper = new CameraManager(CaptureActivity.this);
        try {
            // If opening fails, the activity shows a toast and finishes; camera stays null.
            cameraHelper.openDriver();
        } catch (IOException e) {
            e.printStackTrace();
            UiUtils.showToast(R.string.permission_cannot_use_camera);
            finish();
            return;
        }

        camera = cameraHelper.getCamera();
        // Re-armed here because releaseCamera and handleScanResult both clear it.
        scanning = true;
        // The preview gets both callbacks; after each focus completes, autoFocusCallback schedules
        // autoFocusRunnable, which keeps focusing while scanning holds.
        cameraPreview = new CameraPreview(this, camera, previewCallback, autoFocusCallback);
        previewContainer.addView(cameraPreview);
    }

    private void releaseCamera() {
        // Cleared first so that an autoFocusRunnable still queued on the handler does not call
        // autoFocus on a camera that is being released.
        scanning = false;

        if (cameraPreview != null) {
            cameraPreview.release();
            cameraPreview = null;
        }

        if (camera != null) {
            // Removing the callback before stopping the preview ends the frames reaching the
            // decoder.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startScanAnimation() {
        // Fades from opaque to clear over 500 ms and restarts forever, so the scan line blinks
        // twice a second until stopScanAnimation.
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(animation);
    }

    private void stopScanAnimation() {
        scanLine.clearAnimation();
    }

    private Runnable autoFocusRunnable = new Runnable() {
        @Override
        public void run() {
            // Once scanning is false the run does nothing, which ends the focus loop.
            if (scanning) {
                camera.autoFocus(autoFocusCallback);
            }
        }
    };

    Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size previewSize = parameters.getPreviewSize();

            // Rotates the first width*height bytes 90 degrees clockwise; for example, at 640x480
            // source pixel (0,0) lands at index 479 and (639,479) at index 639*480 = 306720. Bytes
            // past width*height stay zero.
            byte[] rotatedData = new byte[data.length];
            for (int y = 0; y < previewSize.height; y++) {
                for (int x = 0; x < previewSize.width; x++) {
                    int rotatedXPosition = previewSize.height - y - 1;
                    int rotatedYPosition = x;
                    rotatedData[rotatedYPosition * previewSize.height + rotatedXPosition] = data[x + y * previewSize.width];
                }
            }

            data = rotatedData;

            // Swapping the sizes lets decodeCrop see the rotated dimensions: 640x480 becomes 480
            // wide by 640 high.
            int width = previewSize.width;
            previewSize.width = previewSize.height;
            previewSize.height = width;

            computeScanRect();

            // An empty or null result means no code was found in the crop.
            String result = new ZBarDecoder().decodeCrop(
                    data, previewSize.width, previewSize.height,
                    scanRect.left, scanRect.top, scanRect.width(), scanRect.height());

            if (!TextUtils.isEmpty(result)) {
                handleScanResult(result);
            } else {
                checkScanTimeout();
            }
        }
    };

    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // Runs whether or not focusing succeeded, so autofocus repeats about a second after
            // each attempt.
            handler.postDelayed(autoFocusRunnable, 1000L);
        }
    };

    protected void handleScanResult(String result) {
        // Stops further frames so only this result is handled; the camera itself stays open until
        // onPause. When nothing finishes the activity, the user's answer to the shown dialog
        // decides what happens next.
        scanning = false;
        camera.setPreviewCallback(null);
        camera.stopPreview();

        boolean finished = tryOpenUrl(result);
        if (!finished) {
            finished = handleQrCode(result);
        }

        if (finished) {
            finish();
        }
    }

    private boolean tryOpenUrl(String result) {
        // The router gets the first chance at the text. An unhandled http or https link opens in
        // the in-app /browser route, and any other text returns false so that handleQrCode parses
        // it.
        Router router = Router.getInstance();
        boolean finished = router.tryRoute(getActivity(), result);
        if (!finished) {
            // open url in browser
            if (result.startsWith("http://") || result.startsWith("https://")) {
                router.route(
                        getActivity(),
                        new RouteRequest.Builder()
                                .setUrl("/browser")
                                .putParam("url", result)
                                .build()
                );
                finished = true;
            }
        }
        return finished;
    }

    private boolean handleQrCode(String result) {
        boolean finished = false;
        ExerciseQR qr;
        // Checks run in order: decodable, version at most 2, valid exercise QR, owned by the
        // current user, then course present. For example, a version 3 code shows the update dialog
        // and returns false. Only the final branch returns true and finishes the activity.
        try {
            qr = ExerciseQR.decodeBase64(result);
            AppLogger.info(this, "qr = " + qr);
        } catch (LoadException e) {
            AppLogger.error(this, e);
            showQrError(R.string.error_invalid_scan_qr);
            return false;
        }
        if (qr.version > 2) {
            mContextDelegate.showDialog(ScanQrVersionErrorDialog.class);
        } else if (!QuizUtils.isValidExerciseQr(qr)) {
            showQrError(R.string.error_invalid_scan_qr);
        } else {
            boolean hasCourse = hasCourse(qr.courseId);
            if (qr.userId != UserManager2.getInstance().getUserId()) {
                showQrError(R.string.error_scan_qr_not_belongs_to_you);
            } else if (!hasCourse) {
                showQrError(R.string.error_scan_qr_without_course);
            } else {
                ExerciseReport localReport = null;
                // A cache failure is logged and treated as no report, so the submit page opens
                // instead.
                try {
                    localReport = QuestionCache.getInstance()
                            .getCachedReport(qr.courseId, qr.exerciseId);
                } catch (Exception e) {
                    AppLogger.error(this, e);
                }
                if (localReport != null) {
                    PageNavigator.openExerciseReport(getActivity(), qr.courseId, qr.exerciseId, false);
                } else {
                    PageNavigator.openSubmitExercise(getActivity(), qr.courseId, qr.exerciseId);
                }
                exerciseSubmitted = true;
                finished = true;
            }
        }
        return finished;
    }

    protected void checkScanTimeout() {
        // Example: a first miss at t=1000 sets firstFailureTime to 1000, and the first miss after
        // t=31000 (more than 30000 ms later) shows the dialog. The -1 it leaves is not reset
        // anywhere in this class.
        if (firstFailureTime != -1) {
            long currentTime = System.currentTimeMillis();
            if (firstFailureTime == 0) {
                firstFailureTime = currentTime;
            } else if (currentTime - firstFailureTime > getScanTimeout()) {
                showScanFailedDialog();
            }
        }
    }

    private void showScanFailedDialog() {
        mContextDelegate.showDialog(ScanFailedDialog.class);
        firstFailureTime = -1;
    }

    private long getScanTimeout() {
        // Timeout of 30 000 ms.
        return 30 * (long) 1000;
    }

    //定义扫描区域(矩形),ZBar需要获取区域内的图像进行扫描
    private void computeScanRect() {
        // Resolution x is the camera frame's width and y its height before rotation. Because
        // frames are rotated to portrait, screen x scales by cameraHeight and screen y by
        // cameraWidth.
        int cameraHeight = cameraHelper.getCameraResolution().y;
        int cameraWidth = cameraHelper.getCameraResolution().x;
        int[] location = new int[2];
        scanFrame.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];
        // Window coordinates include the status bar, so subtracting it leaves a position within
        // the content below it.
        y -= getStatusBarHeight();

        int scanWidth = scanFrame.getWidth();
        int scanHeight = scanFrame.getHeight();
        int parentViewWidth = rootLayout.getWidth();
        int parentViewHeight = rootLayout.getHeight();

        // Multiplying before dividing keeps precision, and the division truncates. Example: camera
        // 1920x1080, root 1080x1776, frame at (140,400) sized 800x800 gives left 140, top
        // 400*1920/1776 = 432, width 800 and height 864, so Rect(140,432,940,1296).
        int tempX = (x * cameraHeight) / parentViewWidth;
        int tempY = (y * cameraWidth) / parentViewHeight;
        int tempWidth = (scanWidth * cameraHeight) / parentViewWidth;
        int tempHeight = (scanHeight * cameraWidth) / parentViewHeight;
        scanRect = new Rect(tempX, tempY, tempX + tempWidth, tempY + tempHeight);
    }

    private int getStatusBarHeight() {
        // The value is read through reflection on an internal dimen; any exception leaves 0, so
        // the crop is not shifted.
        int result = 0;
        try {
            Class<?> aClass = Class.forName("com.android.internal.R$dimen");
            Object object = aClass.newInstance();
            Field field = aClass.getField("status_bar_height");
            int fieldId = Integer.parseInt(field.get(object).toString());
            result = getResources().getDimensionPixelSize(fieldId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // These two actions feed onBroadcast below.
        return super.onCreateBroadcastConfig().addReceiver("DIALOG_BUTTON_CLICKED", this).
                addReceiver("DIALOG_CANCELED", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        // The version dialog's button opens the update URL and the QR error dialog's button
        // finishes. A ScanFailedDialog click matches neither, so the scanner stays open, while any
        // cancel finishes. super.onBroadcast runs in every case.
        if (intent.getAction().equals("DIALOG_BUTTON_CLICKED")) {
            DialogButtonClickIntent buttonClickIntent = new DialogButtonClickIntent(intent);
            if (buttonClickIntent.isShownBy(this, ScanQrVersionErrorDialog.class)) {
                AppUpdateChecker.getInstance().openUpdateUrl(this);
                finish();
            } else if (buttonClickIntent.isShownBy(this, ScanQrErrorDialog.class)) {
                finish();
            }
        } else if (intent.getAction().equals("DIALOG_CANCELED")) {
            finish();
        }
        super.onBroadcast(intent);
    }

    /**
     * Shown once by showScanFailedDialog, with a single confirm button.
     */
    public static class ScanFailedDialog extends AlertDialogFragment {

        @Override
        protected CharSequence getMessage() {
            return getMessageText();
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return getConfirmText();
        }

        protected String getConfirmText() {
            return getString(R.string.confirm);
        }

        protected String getMessageText() {
            return getString(R.string.scan_failed);
        }
    }

    public static class ScanQrErrorDialog extends AlertDialogFragment {

        @Override
        protected CharSequence getMessage() {
            return getMessageFromArguments();
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return getNegativeText();
        }

        protected String getNegativeText() {
            return null;
        }

        protected String getMessageFromArguments() {
            return getArguments().getString("message");
        }

        /**
         * A null or empty message leaves the key out, so getMessageFromArguments returns null.
         */
        public static Bundle createArguments(String message) {
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(message)) {
                bundle.putString("message", message);
            }
            return bundle;
        }
    }

    private boolean hasCourse(int courseId) {
        // A course counts as present when CourseManager returns it for this id.
        return CourseManager.getInstance().getCourseById(courseId) != null;
    }

    /**
     * Its confirm_update button leads onBroadcast to open the app update URL.
     */
    public static class ScanQrVersionErrorDialog extends AlertDialogFragment {

        @Override
        protected CharSequence getMessage() {
            return getMessageText();
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return getConfirmText();
        }

        protected String getConfirmText() {
            return getString(R.string.confirm_update);
        }

        protected String getMessageText() {
            return getString(R.string.error_scan_qr_version);
        }
    }

    private void showQrError(int resId) {
        // The string is resolved here, and the text travels to the dialog in its arguments.
        mContextDelegate.showDialog(ScanQrErrorDialog.class,
                ScanQrErrorDialog.createArguments(getString(resId)));
    }

}
