/*
 * Prepares a local image for upload and returns the path to send with its media type. Files up to
 * 512 KiB, and paths ending in .gif up to 2 MiB, are sent as they are, with a type guessed from
 * the extension. Larger files are decoded and re-encoded into one fixed output file at falling
 * quality until the result is within 1024000 bytes, and then the source's EXIF orientation is
 * copied onto it. Every call writes that same file, so each compression overwrites the previous
 * result.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.MimeTypeMap;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.MediaType;

public class ImageCompressor {
    /**
     * Used as a single output file path, not a directory: FileOutputStream opens it directly on
     * every compression.
     */
    private static final String postImageDir = DirUtils.getCompressDir() + "/post_image";

    public static Pair<String, MediaType> compressForUpload(ImageItem imageItem) throws IOException {
        String mimeType = getMimeType(imageItem.getPath());
        // A missing or unknown extension gives image/jpeg; this type is returned only when no
        // compression happens, because the loop below replaces it.
        MediaType mediaType = MediaType.parse(TextUtils.isEmpty(mimeType) ? "image/jpeg" : mimeType);

        if (!needsCompression(imageItem)) {
            return new Pair<>(imageItem.getPath(), mediaType);
        }

        // The bitmap is decoded at full size; the size drops only through encoder quality and
        // format, never through scaling.
        Bitmap bm = BitmapFactory.decodeFile(imageItem.getPath());
        File file = new File(postImageDir);

        // The starting format follows the source extension: exact png or webp keep their format,
        // and anything else, including no extension, is encoded as JPEG.
        Bitmap.CompressFormat compressFormat = getCompressFormat(imageItem);
        FileUtils.getFileExtension(imageItem.getPath());

        // 压缩质量在5以下的时候，将会压缩获得的图片由PNG/WEBP改为JPEG
        int quality = 60;
        // Quality halves until the output is at most 1024000 bytes or JPEG has been written at
        // quality 0, e.g. 60, 30, 15, 7, 3. A PNG or WEBP still too large below quality 5 restarts
        // as JPEG at 60.
        while (true) {
            // Recomputed on every pass because the format can switch to JPEG partway through the
            // loop.
            mediaType = getMediaType(compressFormat);
            FileOutputStream fos = new FileOutputStream(file);
            bm.compress(compressFormat, quality, fos);
            fos.flush();
            fos.close();
            if (file.length() <= 1024000L) {
                break;
            }
            // PNG ignores the quality hint, so for PNG the halving only counts passes until
            // quality falls below 5 and the switch to JPEG. For JPEG, quality 3 falls through to
            // halving (3 → 1 → 0). Only after a pass at 0 does the loop stop, and it keeps
            // whatever size that pass produced.
            if (quality < 5 && file.length() > 1024000L) {
                if (compressFormat != Bitmap.CompressFormat.JPEG) {
                    compressFormat = Bitmap.CompressFormat.JPEG;
                    quality = 60;
                    continue;
                }
                if (quality == 0) {
                    break;
                }
            }
            quality = quality / 2;
        }
        // The format check inside uses the source extension, not the final format, so a PNG or
        // WEBP source that ended up as JPEG gets no orientation copied.
        copyExifOrientation(imageItem, file.getAbsolutePath());
        return new Pair<>(file.getAbsolutePath(), mediaType);
    }

    private static boolean needsCompression(ImageItem imageItem) {
        if (imageItem == null || TextUtils.isEmpty(imageItem.getPath())) {
            return false;
        } else {
            long length = FileUtils.getFileLength(imageItem.getPath());
            // Example: a 600000-byte .jpg exceeds 524288 and is compressed; a 1500000-byte .gif
            // exceeds 524288 but not 2097152, so it is sent unchanged.
            return length > 524288L
                    && (!imageItem.getPath().endsWith(".gif") || length > 2097152L);
        }
    }

    private static void copyExifOrientation(ImageItem imageItem, String compressedPath) {
        if (getCompressFormat(imageItem) != Bitmap.CompressFormat.JPEG) {
            return;
        }
        try {
            String path = imageItem.getPath();
            ExifInterface exifFrom = new ExifInterface(path);
            ExifInterface exifTo = new ExifInterface(compressedPath);
            int orientation = exifFrom.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only a rotated or flipped orientation is written, but saveAttributes rewrites the
            // output's EXIF on every call; any exception is swallowed, which leaves the output
            // without the copied orientation.
            if (orientation != ExifInterface.ORIENTATION_NORMAL && orientation != ExifInterface.ORIENTATION_UNDEFINED) {
                // copy exif orientation value
                exifTo.setAttribute(ExifInterface.TAG_ORIENTATION, exifFrom.getAttribute(ExifInterface.TAG_ORIENTATION));
            }
            exifTo.saveAttributes();
        } catch (Exception e) {
            // ignored
        }
    }

    private static MediaType getMediaType(Bitmap.CompressFormat compressFormat) {
        switch (compressFormat) {
            case PNG:
                return MediaType.parse("image/png");
            case WEBP:
                return MediaType.parse("image/webp");
            default:
                return MediaType.parse("image/jpeg");
        }
    }

    private static String getMimeType(String path) {
        String mimeType = null;
        if (!TextUtils.isEmpty(path)) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(path);
            if (extension != null) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
        }
        // Null when the path is empty or the extension has no known type; the caller then falls
        // back to image/jpeg.
        return mimeType;
    }

    private static Bitmap.CompressFormat getCompressFormat(ImageItem imageItem) {
        String extension = FileUtils.getFileExtension(imageItem.getPath());
        Bitmap.CompressFormat compressFormat;
        if (TextUtils.equals("png", extension)) {
            compressFormat = Bitmap.CompressFormat.PNG;
        } else if (TextUtils.equals("webp", extension)) {
            compressFormat = Bitmap.CompressFormat.WEBP;
        } else {
            compressFormat = Bitmap.CompressFormat.JPEG;
        }
        return compressFormat;
    }
}
