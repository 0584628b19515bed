/*
 * Runs a camera preview, takes one photo, lets the user adjust a crop rectangle over it, and
 * returns the cropped picture as JPEG bytes under the "image" extra. The surface callback opens
 * the camera and starts the preview once the surface exists. The capture button decodes the shot,
 * rotates it by cameraRotation into cropImage, swaps the preview container for the crop container,
 * and has CropHighlighter add the rectangle. The crop button cuts that region, shrinks it to at
 * most 1400 px wide, compresses it and finishes. The previewing flag guards both startPreview and
 * capture, and the recapture button recycles the bitmaps and goes back to the preview.
 */
package com.vallenix.android.essay.feature.exercise.camera;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.essay.feature.input.ui.crop.CropImageView;
import com.vallenix.android.essay.feature.input.ui.crop.GridSurfaceView;
import com.vallenix.android.essay.feature.input.ui.crop.HighlightView;
import com.vallenix.android.essay.feature.input.ui.crop.ImageViewTouchBase;
import com.vallenix.android.router.annotation.Route;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import unnamed.EssayGuidePreferences;
import unnamed.AppLogger;
import unnamed.R;
import unnamed.RotatableBitmap;
import unnamed.UiUtils;

/**
 * 拍照裁剪页面
 */
@Route("/essay/camera")
public class EssayCameraActivity extends BaseActivity implements View.OnClickListener {

    // 预览容器
    private ViewGroup previewContainer;
    private GridSurfaceView gridSurfaceView;
    private ImageView captureButton;
    private ImageView flashButton;
    private ImageView cancelButton;

    // 裁剪容器
    private ViewGroup cropContainer;
    private CropImageView cropView;
    private TextView recaptureButton;
    private ImageView cropButton;

    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private boolean flashOn;
    private RotatableBitmap cropImage;
    private HighlightView highlightView;
    private Bitmap croppedBitmap;
    private byte[] imageBytes;

    /**
     * Size matching uses exact double equality, so only sizes whose width/height divides to
     * exactly 4/3 qualify, e.g. 3264x2448 but not 1920x1080.
     */
    private final double ASPECT_RATIO = 4d / 3d;
    /**
     * Compared against the encoded length divided by 1024 with integer division, so 512,999 bytes
     * counts as 500 KB and passes.
     */
    private final int MAX_SIZE_KB = 500;
    // 相机旋转角度
    private int cameraRotation = 90;
    private int highlightIndex = 1;
    /**
     * Passed to every RotatableBitmap built here; this class only sets it in this declaration.
     */
    private int imageRotation = 0;

    /**
     * Built during activity construction, so posted runnables run on the main thread after the
     * work that posts them.
     */
    private final Handler mainHandler = new Handler();

    // 预览状态，确保startPreview()不会被重复调用
    private boolean previewing = false;
    /**
     * Latched on the first crop tap and never cleared, so repeated taps while the activity
     * finishes do nothing.
     */
    private boolean cropping = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void setStatusBar() {
        //相机页面不设置状态栏颜色
    }

    private void initViews() {
        previewContainer = findViewById(R.id.container_preview);
        gridSurfaceView = findViewById(R.id.surface_view);
        captureButton = findViewById(R.id.btn_capture);
        flashButton = findViewById(R.id.btn_flash);
        cancelButton = findViewById(R.id.btn_cancel);

        cropContainer = findViewById(R.id.container_crop);
        cropView = findViewById(R.id.crop_view);
        recaptureButton = findViewById(R.id.btn_recapture);
        cropButton = findViewById(R.id.btn_crop);

        captureButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        cropButton.setOnClickListener(this);
        recaptureButton.setOnClickListener(this);

        cropView.context = this;
        // Bitmaps the crop view discards are recycled at once, and a garbage collection is
        // requested.
        cropView.setRecycler(new ImageViewTouchBase.Recycler() {
            @Override
            public void recycle(Bitmap b) {
                b.recycle();
                System.gc();
            }
        });

        surfaceHolder = gridSurfaceView.getHolder();
        // Camera work waits for surfaceCreated, because the preview display needs a live surface.
        surfaceHolder.addCallback(surfaceCallback);

        // 拍照提示（展示过不提示）
        if (!EssayGuidePreferences.getInstance().isCaptureTipsShown()) {
            // Shown on every visit until the dialog's "don't show again" action sets the
            // preference.
            getActivity().getContextDelegate().showDialog(EssayCameraCaptureTipsDialog.class);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_capture) {
            // 拍照
            if (previewing) {
                // Cleared before takePicture, so a second tap before the callback arrives is
                // ignored, and a later startPreview really restarts the preview.
                previewing = false;
                camera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        // No picture data: release the camera and leave without a result.
                        if (data == null) {
                            UiUtils.showToast("拍照失败");
                            releaseCamera();
                            finish();
                        } else {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // inSampleSize 2 halves each dimension, which is a quarter of the
                            // pixels. Older devices always use it. Newer ones use it only when
                            // totalMem, read by reflection, is below 1024*1024*1536 =
                            // 1,610,612,736 bytes. If the field lookup fails, the image decodes at
                            // full size.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                options.inSampleSize = 2;
                            } else {
                                ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                                ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
                                am.getMemoryInfo(outInfo);
                                Class<?> cls = outInfo.getClass();
                                long totalMemSize;
                                try {
                                    totalMemSize = cls.getField("totalMem").getLong(outInfo);
                                    if (totalMemSize < 1024 * 1024 * 1536) {
                                        options.inSampleSize = 2;
                                    }
                                } catch (NoSuchFieldException e) {
                                    e.printStackTrace();
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                            }
                            Bitmap temp = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                            Matrix matrix = new Matrix();
                            // Rotating by the same angle as the display orientation makes the
                            // picture match the preview, e.g. a 4000x3000 capture becomes
                            // 3000x4000 at 90 degrees.
                            matrix.postRotate(cameraRotation);
                            Bitmap cropObject = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, true);
                            temp.recycle();

                            cropImage = new RotatableBitmap(cropObject, imageRotation);

                            previewContainer.setVisibility(View.GONE);
                            cropContainer.setVisibility(View.VISIBLE);
                            // Preview is stopped before the crop view takes the image, so the
                            // previewing flag stays false until a recapture.
                            stopPreview();

                            cropView.setImageRotateBitmapResetBase(cropImage, true);

                            // Deferred to a later main-thread turn: the image is centered only if
                            // the view still sits at scale 1.
                            mainHandler.post(new Runnable() {
                                public void run() {
                                    if (cropView.getScale() == 1F) {
                                        cropView.center();
                                    }
                                }
                            });

                            // The highlight and the crop tips dialog both follow the image being
                            // set, so the rectangle is mapped against the new image matrix.
                            CropHighlighter ch = new CropHighlighter();
                            ch.showInitialHighlight();
                            if (!EssayGuidePreferences.getInstance().isCropTipsShown()) {
                                mContextDelegate.showDialog(EssayCameraCropTipsDialog.class);
                            }
                        }
                    }
                });
            }
        } else if (id == R.id.btn_crop) {
            // 裁剪完成
            if (!cropping) {
                cropping = true;
                // Fills croppedBitmap from the current highlight. If no highlight exists yet,
                // croppedBitmap stays as it was, and with no crop yet the activity finishes with
                // no result set.
                applyHighlightCrop();
                if (croppedBitmap != null) {
                    if (croppedBitmap.getWidth() > 1400) {
                        // Keeps the aspect ratio, e.g. 2400x3200 becomes about 1400x1867.
                        croppedBitmap = scaleBitmap(croppedBitmap, 1400);
                    }
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int quality = 80;
                    croppedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    // Quality starts at 80 and drops by 5 while the output exceeds 500 KB and
                    // quality is above 50. That is at most seven encodes (80 down to 50), and the
                    // last one may still be over the limit.
                    while (baos.toByteArray().length / 1024 > MAX_SIZE_KB && quality > 50) {
                        baos.reset();
                        croppedBitmap.compress(Bitmap.CompressFormat.JPEG, quality = quality - 5, baos);
                    }
                    imageBytes = baos.toByteArray();
                    Intent intent = new Intent();
                    intent.putExtra("image", imageBytes);
                    setResult(RESULT_OK, intent);
                }
                // Finishes whether or not a crop was produced; without setResult the caller gets
                // the default cancelled result.
                finish();
            }
        } else if (id == R.id.btn_flash) {
            // 闪光灯
            toggleFlash();
        } else if (id == R.id.btn_cancel) {
            // 取消
            onBackPressed();
        } else if (id == R.id.btn_recapture) {
            // 重拍
            resetCrop();
            // Old highlights are removed so the next capture builds exactly one, which
            // showInitialHighlight requires before it assigns highlightView.
            cropView.highlightViews.clear();
            cropContainer.setVisibility(View.GONE);
            previewContainer.setVisibility(View.VISIBLE);
            // Works because stopPreview left previewing false.
            startPreview();
        }
    }

    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                // If openCamera fails it finishes the activity and leaves camera null. The
                // following call then throws, and the RuntimeException catch absorbs it.
                openCamera();
                camera.setPreviewDisplay(surfaceHolder);
                startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The camera is freed whenever the surface goes away and reopened by the next
            // surfaceCreated.
            releaseCamera();
        }
    };

    private void startPreview() {
        if (!previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /**
     * Unconditional, so it needs a non-null camera; callers check for one or run while the camera
     * is open.
     */
    private void stopPreview() {
        camera.stopPreview();
        previewing = false;
    }

    /**
     * Only shrinks, and scales both axes by the same factor: any width at or below newWidth keeps
     * scale 1, which copies the bitmap unchanged in size.
     */
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth) {
        int height = origin.getHeight();
        int width = origin.getWidth();

        float scaleWidth = 1;
        if (width > newWidth) {
            scaleWidth = (float) newWidth / width;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);// 使用后乘

        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }

    private void openCamera() {
        try {
            // Any RuntimeException while opening or configuring, such as a denied permission, is
            // reported and closes the activity.
            camera = Camera.open();
            camera.setDisplayOrientation(cameraRotation);
            configureCamera();
        } catch (RuntimeException e) {
            AppLogger.error(getActivity(), e);
            UiUtils.showToast("拍照被禁用，可在应用管理打开权限");
            finish();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void configureCamera() {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();

            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }

            // The surface width is passed as the minimum, and pickPictureSize compares it with
            // each size's height, because the picture is rotated to portrait.
            Camera.Size bestPictureSize = pickPictureSize(parameters.getSupportedPictureSizes(), gridSurfaceView.getWidth());
            parameters.setPictureSize(bestPictureSize.width, bestPictureSize.height);

            camera.setParameters(parameters);
        }
    }

    /**
     * Needs a non-empty list. It starts from the wider of the first and last sizes, then moves to
     * any exactly 4:3 size with height at least 2000 and at least minWidth that is shorter than
     * the current best. E.g. with [4000x3000, 2592x1944, 3264x2448] and minWidth 1080, it starts
     * at 4000x3000, skips 1944 (under 2000), and picks 3264x2448.
     */
    private Camera.Size pickPictureSize(List<Camera.Size> sizes, int minWidth) {
        Camera.Size first = sizes.get(0);
        Camera.Size best = sizes.get(sizes.size() - 1);
        // 以首尾两个尺寸中宽度较大的一个为初始值
        if (best.width <= first.width) {
            best = first;
        }

        for (Camera.Size cs : sizes) {
            double aspectRatio = (double) cs.width / cs.height;
            if (aspectRatio == ASPECT_RATIO && cs.height >= 2000 && cs.height >= minWidth && cs.height < best.height) {
                best = cs;
            }
        }
        return best;
    }

    private void applyHighlightCrop() {
        Rect rect = null;
        if (highlightView != null) {
            // The highlight's own width and height are passed as the maximum, so cropRegion
            // normally skips its scaling branch.
            rect = highlightView.getScaledRect(highlightIndex);
            int w = rect.width();
            int h = rect.height();
            try {
                croppedBitmap = cropRegion(rect, w, h);
                if(croppedBitmap != null) {
                    // On success the cropped bitmap replaces the shown image and the highlight is
                    // dropped. A null result or an out-of-range rectangle closes the activity
                    // instead.
                    cropView.setImageRotateBitmapResetBase(new RotatableBitmap(croppedBitmap, imageRotation), true);
                    cropView.center();
                    cropView.highlightViews.clear();
                } else {
                    UiUtils.showToast(EssayCameraActivity.this, "裁剪失败，请重试！");
                    finish();
                }
            } catch(IllegalArgumentException e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    /**
     * Crop an area from the base image, using {@link BitmapRegionDecoder}
     *
     * @param rect The area to be cropped
     * @param maxWidth The maximum width of the result
     * @param maxHeight The maximum height of the result
     * @return the cropped bitmap, or null if cropping failed
     */
    private Bitmap cropRegion(Rect rect, int maxWidth, int maxHeight) {
        // The rotated bitmap is re-encoded as JPEG at quality 100, because BitmapRegionDecoder
        // reads from an encoded stream. It returns null when the source is missing or recycled,
        // when decoding yields nothing, or on an IOException or OutOfMemoryError.
        Bitmap b = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if(cropImage.getBitmap() == null || cropImage.getBitmap().isRecycled()) {
                return b;
            }
            cropImage.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, baos);

            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(new ByteArrayInputStream(baos.toByteArray()), false);

            int w = decoder.getWidth();
            int h = decoder.getHeight();
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                b = decoder.decodeRegion(rect, options);
                if(b == null)
                    return b;

                if (rect.width() > maxWidth || rect.height() > maxHeight) {
                    Matrix matrix = new Matrix();

                    // Scale factors are computed per axis, so a rectangle larger than the limits
                    // is fit exactly to maxWidth by maxHeight, even if that distorts it.
                    float scaleWidth = ((float) maxWidth / rect.width());
                    float scaleHeight = ((float) maxHeight / rect.height());

                    matrix.postScale(scaleWidth, scaleHeight);

                    b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
                }
            } catch(IllegalArgumentException e) {
                // Rethrown with the decoder's image size and rotation, so applyHighlightCrop's
                // handler sees which bounds were exceeded.
                throw new IllegalArgumentException("Rectangle " + rect + " is outside of the image (" + w + "," + h + "," + imageRotation + ")", e);
            }
        } catch (IOException e) {
            AppLogger.error("Error cropping image: " + e.getMessage(), e);
        } catch (OutOfMemoryError e) {
            AppLogger.error("OOM cropping image: " + e.getMessage(), e);
        }
        return b;
    }

    private void toggleFlash() {
        if (camera == null) {
            return;
        }

        // Only torch mode is used, so devices lacking it get a message and no change.
        if (!isTorchSupported()) {
            UiUtils.showToast(EssayCameraActivity.this,"当前设备不支持闪光灯");
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (flashOn) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            flashButton.setBackgroundResource(R.drawable.ic_camera_flash_close);
            flashOn = false;
        } else {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            flashButton.setBackgroundResource(R.drawable.ic_camera_flash_open);
            flashOn = true;
        }
        // The preview is restarted after the new flash mode is applied; stopPreview clears
        // previewing first so that startPreview is not skipped.
        camera.setParameters(parameters);
        stopPreview();
        startPreview();
    }

    private boolean isTorchSupported() {
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if(modes != null) {
            for(String s : modes) {
                if(Camera.Parameters.FLASH_MODE_TORCH.equals(s)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Recycles both the captured and the cropped bitmaps but leaves the fields pointing at them.
     */
    private void resetCrop() {
        cropView.clear();
        if(croppedBitmap != null) {
            croppedBitmap.recycle();
        }
        if(cropImage != null) {
            cropImage.recycle();
        }
        System.gc();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.essay_camera_activity;
    }

    @Override
    public void onBackPressed() {
        // super runs first, then the camera and the bitmaps are released.
        super.onBackPressed();
        releaseCamera();
        resetCrop();
    }

    class CropHighlighter {

        private CropHighlighter() {
        }

        /**
         * The rectangle covers 4/5 of each dimension and is centered. Its width is raised to 1400
         * when the image is at least that wide but 4/5 falls short. E.g. 1500x2000 gives width
         * 1400, height 1600, and rectangle (50,200,1450,1800).
         */
        private void buildHighlight() {
            final int minSize = 1400;
            if(cropImage != null) {
                HighlightView hv = new HighlightView(cropView);
                int imageWidth = cropImage.getDisplayWidth();
                int imageHeight = cropImage.getDisplayHeight();
                Rect imageRect = new Rect(0, 0, imageWidth, imageHeight);
                int cropWidth = imageWidth * 4 / 5;
                if (cropWidth < minSize && imageWidth >= minSize) {
                    cropWidth = minSize;
                }
                int cropHeight = imageHeight * 4 / 5;
                int x = (imageWidth - cropWidth) / 2;
                int y = (imageHeight - cropHeight) / 2;
                RectF initialCropRect = new RectF(x, y, cropWidth + x, cropHeight + y);
                hv.initialize(cropView.getUnrotatedMatrix(), imageRect, initialCropRect);
                cropView.addHighlight(hv);
            }
        }

        public void showInitialHighlight() {
            // Posted so the crop view has the new image before the rectangle is mapped.
            // highlightView is assigned only when exactly one highlight exists.
            mainHandler.post(new Runnable() {
                public void run() {
                    buildHighlight();
                    cropView.invalidate();
                    if (cropView.highlightViews.size() == 1) {
                        highlightView = cropView.highlightViews.get(0);
                        highlightView.setVisible(true);
                    }
                }
            });
        }
    }
}
