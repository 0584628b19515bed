/* Stand-in for com.blankj:utilcode (only its AndroidX build is served): the members the app calls. */
package com.blankj.utilcode.util;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    public static long getFileLength(File file) {
        return isFileExists(file) && file.isFile() ? file.length() : -1;
    }

    public static long getFileLength(String filePath) {
        return filePath == null ? -1 : getFileLength(new File(filePath));
    }

    /** The part after the last dot of the file name, or "". */
    public static String getFileExtension(String filePath) {
        if (filePath == null || filePath.trim().length() == 0) {
            return "";
        }
        int lastPoi = filePath.lastIndexOf('.');
        int lastSep = filePath.lastIndexOf(File.separator);
        if (lastPoi == -1 || lastSep >= lastPoi) {
            return "";
        }
        return filePath.substring(lastPoi + 1);
    }
}
