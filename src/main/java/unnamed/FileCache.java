/*
 * Base for caches that each keep one directory, created on construction. External mode uses
 * root/appName/subdir and internal mode uses root/subdir, where root is the device's app
 * directory. For example, ImageCache is external with subdir image, so it stores files in
 * root/appName/image.
 */
package unnamed;

import java.io.File;

public abstract class FileCache {

	/**
	 * Calls the abstract isExternal and getSubdirName before subclass constructors run, so both
	 * must return constants.
	 */
	protected FileCache() {
		FileUtils2.ensureDir(getRootDir());
		FileUtils2.ensureDir(getUserCacheDir());
		if (isExternal()) {
			FileUtils2.ensureDir(getExternalDir());
		} else {
			FileUtils2.ensureDir(getInternalDir());
		}
	}

	public File getRootDir() {
		return DeviceInfo.getInstance().getAppDir();
	}

	public File getUserCacheDir() {
		String app = AppRuntime.getInstance().getAppName();
		return new File(getRootDir(), app);
	}

	public File getCurrentDir() {
		return isExternal() ? getExternalDir() : getInternalDir();
	}

	private File getExternalDir() {
		return new File(getUserCacheDir(), getSubdirName());
	}

	private File getInternalDir() {
		return new File(getRootDir(), getSubdirName());
	}

	/**
	 * Deletes everything stored in the current directory; the directory itself stays.
	 */
	public void clear() {
		FileUtils2.delete(getCurrentDir());
		FileUtils2.ensureDir(getCurrentDir());
	}

	protected boolean fileExists(String filename) {
		return getFile(filename).exists();
	}

	/**
	 * Resolves against the current directory chosen by isExternal().
	 */
	protected File getFile(String filename) {
		File dir = getCurrentDir();
		return new File(dir, filename);
	}

	protected abstract String getSubdirName();

	protected abstract boolean isExternal();
}
