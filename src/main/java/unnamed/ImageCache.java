/*
 * Disk store for bitmaps in the external image directory, one PNG file per key, named from the
 * key's hash. BitmapCache reads and writes through loadBitmap and saveBitmap. trimCache deletes
 * files oldest first until the directory fits MAX_CACHE_SIZE.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import com.vallenix.android.common.util.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class ImageCache extends FileCache {

	public static long MAX_CACHE_SIZE;

	static {
		if (DeviceInfo.getInstance().isExternalStorageMounted()) {
			// 100 MiB (104,857,600 bytes) when external storage is mounted; otherwise 20 MiB
			// (20,971,520 bytes).
			MAX_CACHE_SIZE = 100 * 1024L * 1024L;
		} else {
			MAX_CACHE_SIZE = 20 * 1024L * 1024L;
		}
	}

	@Override
	protected boolean isExternal() {
		return true;
	}

	@Override
	protected String getSubdirName() {
		return "image";
	}

	public boolean hasImage(String uri) {
		return fileExists(toFileName(uri));
	}

	public Bitmap loadBitmap(String uri, int maxPixel) {
		return ImageUtils.decodeUri(
				Uri.fromFile(getImageFile(uri)), maxPixel);
	}

	public File saveBitmap(String uri, Bitmap bitmap)
			throws IOException {
		return writeBitmap(getCurrentDir(), uri, bitmap);
	}

	public File getImageFile(String uri) {
		return new File(getCurrentDir(), toFileName(uri));
	}

	private File writeBitmap(File dir, String uri, Bitmap bitmap)
			throws IOException {
		final String filename = toFileName(uri);
		final File file = new File(dir, filename);
		// Any old file for the key is deleted first, then the bitmap is written as PNG; PNG is
		// lossless, so the quality value 90 has no effect.
		file.delete();

		FileUtils2.prepareFile(file);
		FileOutputStream fos = new FileOutputStream(file);

		bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
		fos.close();

		return file;
	}

	private String toFileName(String uri) {
		// The name depends only on hashCode: a hash of -42 gives -42.png, and keys with equal
		// hashes map to the same file.
		return String.valueOf((long) uri.hashCode()) + ".png";
	}

	// Orders files from the oldest to the newest
	private static Comparator<File> fileOrder = new Comparator() {
		@Override
		public int compare(Object first, Object second) {
			return compareFiles((File) first, (File) second);
		}

		public int compareFiles(File first, File second) {
			// Never returns 0, so the TreeSet keeps files with equal timestamps instead of
			// dropping them as duplicates.
			return first.lastModified() < second.lastModified() ? -1 : 1;
		}

	};

	// Deletes the oldest files until the cache fits the size limit
	public void trimCache() {
		File dir = getCurrentDir();
		File files[] = dir.listFiles();
		long size = 0;
		for (File file : files) {
			size += file.length();
		}

		if (size > MAX_CACHE_SIZE) {
			AppLogger.debug(this, "image cache size = " + size);
			Set fileSet = new TreeSet(fileOrder);
			for (File file : files) {
				fileSet.add(file);
			}
			// For example, 110 MiB stored against a 100 MiB limit deletes the oldest files one by
			// one until at most 100 MiB remain.
			for (; (fileSet.size() > 0) && size > MAX_CACHE_SIZE;) {
				Iterator iterator = fileSet.iterator();
				if (iterator.hasNext()) {
					File oldest = (File) iterator.next();
					size -= oldest.length();
					iterator.remove();
					oldest.delete();
					AppLogger.debug(this, "delete image : " + oldest);
				}
			}
		}
	}
}
