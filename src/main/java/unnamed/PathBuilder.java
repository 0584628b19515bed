/*
 * Builds the on-disk layout for downloaded episodes: downloadRoot/kePrefix/episodeId/version, with
 * chunk files named format_index and temp and keynote paths inside each version directory.
 * versionDir and episodeDir, and every method that goes through them, throw NoSdcardException when
 * external storage is not mounted. downloadRoot and courseDir make no such check. dirSize and
 * currentVersion read this layout back from disk.
 */
package unnamed;

import java.io.File;
import java.util.regex.Pattern;

/**
 * 下载路径的定义类
 */
public class PathBuilder {
    /**
     * Gives the same path as the five-argument form with the format "cmd".
     */
    public static String chunkPath(long episodeId, int version, String kePrefix, int index) throws NoSdcardException {
        return typedChunkPath(episodeId, version, kePrefix, index, "cmd");
    }

    public static String chunkPath(long episodeId, int version, String kePrefix, int index, String format) throws NoSdcardException {
        return typedChunkPath(episodeId, version, kePrefix, index, format);
    }

    public static String typedChunkPath(long episodeId, int version, String kePrefix, int index, String format) throws NoSdcardException {
        // Example: a version directory ending in "/7/2", format "cmd" and index 3 give a path
        // ending in "/7/2/cmd_3".
        return String.format("%s/%s_%d", versionDir(episodeId, version, kePrefix), format, index);
    }

    public static String courseDir(String kePrefix) {
        return String.format("%s/%s", downloadRoot(), kePrefix);
    }

    public static String downloadRoot() {
        return String.format("%s/episode_download", DeviceInfo.getInstance().getAppDir());
    }

    public static String versionDir(long episodeId, int version, String kePrefix) throws NoSdcardException {
        if (!DeviceInfo.getInstance().isExternalStorageMounted()) {
            throw new NoSdcardException();
        }
        // Gives downloadRoot/kePrefix/episodeId/version.
        return courseDir(kePrefix) + "/" + episodeId + "/" + version;
    }

    public static String episodeDir(long episodeId, String kePrefix) throws NoSdcardException {
        if (!DeviceInfo.getInstance().isExternalStorageMounted()) {
            throw new NoSdcardException();
        }
        return courseDir(kePrefix) + "/" + episodeId;
    }

    public static String getTempPath(long episodeId, int version, String kePrefix) throws NoSdcardException {
        return String.format("%s/temp", versionDir(episodeId, version, kePrefix));
    }

    public static String keynoteDir(long episodeId, int version, String kePrefix) throws NoSdcardException{
        return String.format("%s/keynote", versionDir(episodeId, version, kePrefix));
    }

    /**
     * Adds up the lengths of the entries directly inside the version directory, without walking
     * nested directories, and returns 0 when that directory does not exist.
     */
    public static long dirSize(long episodeId, int version, String kePrefix) throws NoSdcardException {
        long size = 0;
        final File dir = new File(versionDir(episodeId, version, kePrefix));
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                size += file.length();
            }
            AppLogger.debug("EpisodeChunkManager", String.format("Scan end. size:%d", size));
        }
        return size;
    }

    /**
     * 根据文件目录找到当前版本号
     * */
    public static int currentVersion(long episodeId, String kePrefix) {
        // Default result when no version directory can be read, including when storage is not
        // mounted.
        int ret = 1;
        try {
            final String episodeDir = episodeDir(episodeId, kePrefix);
            File file = new File(episodeDir);
            if (file.exists()) {
                File[] subFiles = file.listFiles();
                // Only the first entry from listFiles is checked, and File.listFiles promises no
                // order. That entry counts only if it is a directory whose name is made of digits;
                // for example, "3" gives 3.
                if (!ArrayUtil.isEmpty(subFiles) && subFiles[0].isDirectory() && Pattern.compile("[0-9]*").matcher(subFiles[0].getName()).matches()) {
                    ret = Integer.valueOf(subFiles[0].getName());
                }
            }
        }
        catch (NoSdcardException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
