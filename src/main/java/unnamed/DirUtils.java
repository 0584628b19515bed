/*
 * Builds the named subdirectories under DeviceInfo's app directory, creating each one if it is
 * absent, and returns the path string; for example, the app dir plus "/photo".
 */
package unnamed;

import java.io.File;

public class DirUtils {

    public static String getCompressDir() {
        String photoDir = DeviceInfo.getInstance().getAppDir() + "/bitmap_compress";
        return ensureDir(photoDir);
    }

    public static String getPhotoDir() {
        String photoDir = DeviceInfo.getInstance().getAppDir() + "/photo";
        return ensureDir(photoDir);
    }

    private static String ensureDir(String dir) {
        // Runs on every call, so a directory deleted in the meantime is created again.
        FileUtils2.createDirIfAbsent(new File(dir));
        return dir;
    }
}
