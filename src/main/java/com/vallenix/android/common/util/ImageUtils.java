/*
 * Static helpers that decode images into Bitmaps no larger than needed and correct their rotation,
 * plus small utilities for saving, recycling, cache keys and aspect-ratio sizes. Each decoder
 * first reads only the bounds, derives a BitmapFactory sample size from them, decodes again with
 * it, then rotates or scales the result. Rotation comes from MediaStore or EXIF data. loadBitmap
 * leads through loadBitmapFit into decodeUriBitmap; the last two synchronize on the class, so
 * those decodes run one at a time.
 */
package com.vallenix.android.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.AppRuntime;
import unnamed.DirUtils;
import unnamed.AppLogger;
import unnamed.RuntimeProvider;
import unnamed.UiUtils;

public class ImageUtils {
    private static final String TAG = "ImageUtils";

    /**
     * Returns null when the URI cannot be opened or decoded; a missing file is dropped silently,
     * and other errors are only printed. The descriptor is closed even if decoding throws.
     */
    public static Bitmap decodeUri(Uri originalUri, int largestSide) {
        Bitmap bitmap = null;
        ContentResolver resolver = AppRuntime.getInstance().getApplication()
                .getContentResolver();
        try {
            ParcelFileDescriptor descriptor = resolver.openFileDescriptor(
                    originalUri, "r");
            if (descriptor != null) {
                try {
                    bitmap = decodeFileDescriptor(descriptor.getFileDescriptor(),
                            largestSide);
                } finally {
                    descriptor.close();
                }
            }
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap decodeFileDescriptor(FileDescriptor descriptor,
                                              int largestSide) {
        // A negative size selects the preference's maximum image size; the integer divisions below
        // need the final size to be positive.
        if (largestSide < 0) {
            largestSide = RuntimeProvider.getInstance().getPrefs().getMaxImageSize();
        }
        Bitmap bitmap;
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();

        bitmapOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(descriptor, null, bitmapOptions);
        bitmapOptions.inJustDecodeBounds = false;
        // Uses the smaller whole ratio, so the shorter side stays near largestSide. For example,
        // 4000x3000 with 1000 gives min(4, 3) = 3, which the decoder may round down to a power of
        // two.
        bitmapOptions.inSampleSize = (int) Math.min(
                Math.floor(bitmapOptions.outWidth / largestSide),
                Math.floor(bitmapOptions.outHeight / largestSide));
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        bitmapOptions.inPurgeable = true;
        bitmapOptions.inInputShareable = true;

        bitmap = BitmapFactory.decodeFileDescriptor(descriptor, null,
                bitmapOptions);
        if (bitmap == null) {
            return null;
        }
        // After the full decode, outWidth and outHeight hold the decoded size, so a result still
        // over the limit, such as 2000x1500, is scaled into a largestSide square.
        if (bitmapOptions.outHeight > largestSide
                || bitmapOptions.outWidth > largestSide) {
            bitmap = scaleBitmap(bitmap, largestSide, largestSide);
        }

        return bitmap;
    }

    public static Bitmap decodeFile(String path, int largestSide) {
        Bitmap bitmap = null;
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = false;
        try {
            bitmapOptions.inSampleSize = calculateSampleSize(path, largestSide);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Matrix matrix = null;
        if (path != null) {
            try {
                final ExifInterface exif = new ExifInterface(path);
                int orientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                matrix = new Matrix();
                // Only the three rotation tags change the matrix; mirrored and other values leave
                // it as identity.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        matrix.postRotate(90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        matrix.postRotate(180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        matrix.postRotate(270);
                        break;
                }
            } catch (final Throwable t) {
                t.printStackTrace();
            }
        }
        if (path != null) {
            try {
                bitmap = BitmapFactory.decodeFile(path, bitmapOptions);
                if (bitmap != null) {
                    Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                            bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    // createBitmap can return the same instance when nothing changes, so the
                    // source is recycled only when a new bitmap has replaced it.
                    if (rotatedBitmap != bitmap) {
                        bitmap.recycle();
                        bitmap = rotatedBitmap;
                    }
                }
            } catch (OutOfMemoryError exc) {
                try {
                    bitmapOptions.inSampleSize *= 2;
                    bitmap = BitmapFactory.decodeFile(path, bitmapOptions);
                    if (bitmap != null) {
                        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0,
                                0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                                true);
                        if (rotatedBitmap != bitmap) {
                            bitmap.recycle();
                            bitmap = rotatedBitmap;
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return bitmap;
    }

    public static int calculateSampleSize(String path, int largestSide)
            throws IOException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        if (opts.outHeight <= 0 || opts.outWidth <= 0) {
            // Bounds that cannot be read give a fixed sample size of 4.
            return 4;
        }

        int sampleSize = 1;
        // Doubles the sample size until both sides fit. For 4000x3000 with 1000 it tries 1 and 2,
        // then stops at 4, which gives 1000x750.
        while (opts.outHeight / sampleSize > largestSide
                || opts.outWidth / sampleSize > largestSide) {
            sampleSize = sampleSize << 1;
        }

        return sampleSize;
    }

    public static Bitmap scaleBitmap(Bitmap original, int newWidth, int newHeight) {
        Matrix matrix = new Matrix();
        int maxSide;
        if (newWidth > newHeight) {
            maxSide = newWidth;
        } else {
            maxSide = newHeight;
        }
        // Pairs newWidth with the original height and newHeight with the original width, then
        // takes the smaller ratio. With a square box, as decodeFileDescriptor passes, this is an
        // ordinary fit: 2000x1500 into 1000x1000 gives min(0.67, 0.5) = 0.5, so 1000x750.
        if (original.getHeight() > maxSide || original.getWidth() > maxSide) {
            float oWidth = ((float) newWidth) / original.getHeight();
            float oHeight = ((float) newHeight) / original.getWidth();
            float scale = oWidth < oHeight ? oWidth : oHeight;
            matrix.postScale(scale, scale);
            Bitmap transformed = Bitmap.createBitmap(original, 0, 0,
                    original.getWidth(), original.getHeight(), matrix, true);
            return transformed;
        }
        // Returned unchanged when both sides already fit; when scaled, the original is left for
        // the caller to recycle.
        return original;
    }

    public static Bitmap loadBitmap(Uri uri, int reqWidth, int reqHeight)
            throws IOException {
        return loadBitmapFit(uri, reqWidth, reqHeight, true);
    }

    public synchronized static Bitmap loadBitmapFit(Uri uri, int reqWidth,
                                                    int reqHeight, boolean fit) throws IOException {
        return decodeUriBitmap(uri, reqWidth, reqHeight, fit, false);
    }

    public synchronized static Bitmap decodeUriBitmap(Uri uri, int reqWidth,
                                                      int reqHeight, boolean fit, boolean prefereRgb565)
            throws IOException {
        // 先获取图片方向
        int rotate = readOrientation(
                AppRuntime.getInstance().getApplication(),
                uri);
        // -1 means MediaStore gave no cursor, so the EXIF data at the URI's path component is read
        // instead. An empty cursor gives 0 and skips this.
        if (rotate == -1) {
            rotate = readExifOrientation(uri.getPath());
        }

        AppLogger.debug(TAG, "uri is " + uri + "; rotate is  " + rotate);

        ContentResolver resolver = AppRuntime.getInstance().getApplication()
                .getContentResolver();
        InputStream is = resolver.openInputStream(uri);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, opts);
        // The bounds pass consumes the stream, so it is opened again for the real decode.
        is.close();

        int sampleSize;
        float w, h;
        // For 90 or 270 degrees, width and height are swapped so the sample size is measured
        // against the image as it will be displayed.
        if (rotate == 90 || rotate == 270) {
            w = opts.outHeight;
            h = opts.outWidth;
        } else {
            w = opts.outWidth;
            h = opts.outHeight;
        }
        // A non-positive width or height request constrains only the other side.
        if (reqWidth <= 0) {
            sampleSize = (int) Math.ceil((h / reqHeight));
        } else if (reqHeight <= 0) {
            sampleSize = (int) Math.ceil(w / reqWidth);
        } else if (fit) {
            sampleSize = Math.max((int) Math.ceil(w / reqWidth),
                    (int) Math.ceil(h / reqHeight));
        } else {
            int metaSize = Math.min((int) Math.ceil(w / reqWidth),
                    (int) Math.ceil(h / reqHeight));
            int metaMaxSize = 1024;
            int size = (int) Math.max(Math.ceil(w / metaMaxSize),
                    Math.ceil(h / metaMaxSize));
            sampleSize = Math.max(metaSize, size);
        }
        // Images smaller than the request decode at full size.
        sampleSize = sampleSize < 1 ? 1 : sampleSize;
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sampleSize;
        opts.inPurgeable = true;
        if (prefereRgb565) {
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
        } else {
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }
        is = resolver.openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);
        is.close();
        if (bitmap == null) {
            throw new IOException("Cannot decode " + uri);
        }
        AppLogger.debug(TAG, "decode bitmap " + reqWidth + "*" + reqHeight
                + " : " + bitmap.getWidth() + "*" + bitmap.getHeight());
        // The rotated copy is returned without recycling the decoded bitmap.
        bitmap = rotateBitmap(bitmap, rotate);
        return bitmap;
    }

    /**
     * Returns -1 if the query yields no cursor, 0 for an empty result, and otherwise the stored
     * orientation in degrees; the DATA column is only logged. The cursor is closed on every path
     * through the try.
     */
    private static int readOrientation(Context context, Uri uri) {
        String[] STORE_IMAGES = {
                MediaStore.Images.ImageColumns.ORIENTATION,
                MediaStore.Images.ImageColumns.DATA};
        ContentResolver cr = AppRuntime.getInstance().getApplication()
                .getContentResolver();
        Cursor cur = cr.query(uri, STORE_IMAGES, null, null, null);
        if (cur == null) {
            return -1;
        }
        try {
            if (!cur.moveToFirst()) {
                return 0;
            }
            String path = cur.getString(1);
            int rotation = cur.getInt(0);
            AppLogger.debug(TAG, " uri is " + uri + ". path is  " + path
                    + ". orientation is " + rotation);
            return rotation;
        } finally {
            cur.close();
        }
    }

    /**
     * Maps EXIF rotation tags to degrees; other tags and read errors give 0.
     */
    private static int readExifOrientation(String path) {
        // Check for rotating
        int rotate = 0;
        ExifInterface exif;
        try {
            exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
        } catch (IOException e) {
            AppLogger.error(TAG, e);
        }

        return rotate;
    }

    /**
     * Filtering is on and the input is not recycled; createBitmap may hand back the input itself
     * for a zero angle.
     */
    private static Bitmap rotateBitmap(Bitmap oldBitmap, float angle) {
        int width = oldBitmap.getWidth();
        int height = oldBitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        oldBitmap = Bitmap.createBitmap(oldBitmap, 0, 0, width, height,
                matrix, true);
        return oldBitmap;
    }

    public static String getDrawableUri(int resourceId) {
        return "drawableId://" + resourceId;
    }

    public static String buildCacheKey(Uri uri, int reqWidth, int reqHeight,
                                       boolean fit) {
        return String.format("local://%s_%d*_%d_%b", uri.toString(), reqWidth,
                reqHeight, fit);
    }

    /**
     * Writes a full-quality JPEG into the compress directory, named by the current time in
     * milliseconds, and returns a stream over it. The caller closes the stream, and the file is
     * not deleted here; a failed close is only logged.
     */
    public static InputStream saveBitmapToTempFile(Context context,
                                                   Bitmap bitmap) throws FileNotFoundException {
        File compressFile = new File(DirUtils.getCompressDir(),
                System.currentTimeMillis() + ".jpg");
        FileOutputStream os = new FileOutputStream(compressFile);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        } finally {
            try {
                os.close();
            } catch (IOException e) {
                AppLogger.error(TAG, e);
            }
        }
        AppLogger.debug(
                TAG,
                "after compress image size is "
                        + (compressFile.length() / 1024.0 / 1024.0) + "mb");
        return context.getContentResolver().openInputStream(
                Uri.fromFile(compressFile));
    }

    public static class SavingImageDialog extends FbProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return "正在保存到手机相册";
        }

    }

    /**
     * Runs synchronously on the caller's thread. The finally block dismisses the dialog after the
     * success toast or before the failure toast. A null bitmap skips the dialog, and a null insert
     * result or an exception also ends in the failure toast.
     */
    public static void saveToGallery(FbActivity act, Bitmap bitmap) {
        if (bitmap != null) {
            act.getContextDelegate().showDialog(SavingImageDialog.class);
            try {
                if (MediaStore.Images.Media.insertImage(act.getContentResolver(), bitmap, null, null) != null) {
                    UiUtils.showToast(act, "已保存到手机相册");
                    return;
                }
            } catch (Exception e) {
                AppLogger.error(TAG, "insertImage failed", e);
            } finally {
                act.getContextDelegate().dismissDialog(SavingImageDialog.class);
            }
        }
        UiUtils.showToast(act, "保存失败");
    }

    /**
     * Null and already-recycled bitmaps are ignored.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Returns the largest size with the target's aspect ratio that fits in the original, or 0x0 if
     * any side is zero. For example, 4000x3000 to 1x1 gives 3000x3000, and 1000x2000 to 16x9 gives
     * 1000x562.
     */
    public static Point fitSize(Point originSize, Point targetSize) {
        if (originSize.x == 0 || originSize.y == 0 || targetSize.x == 0 || targetSize.y == 0) {
            return new Point(0, 0);
        }

        int w = originSize.x;
        int h = originSize.y;

        double targetRatio = targetSize.x * 1.0 / targetSize.y;
        double originalRatio = w * 1.0 / h;
        if (originalRatio >= targetRatio) {
            w = (int) (h * targetRatio);
        } else {
            h = (int) (w / targetRatio);
        }
        return new Point(w, h);
    }
}
