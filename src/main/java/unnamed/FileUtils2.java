package unnamed;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtils2 {

    /**
     * Deletes a file, or a directory with everything in it. True when nothing is left.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * Makes the directory (and its parents) unless it is there. True when it exists afterwards.
     */
    public static boolean mkdirs(File dir) {
        return dir.exists() || dir.mkdirs();
    }

    public static boolean ensureDir(File dir) {
        return mkdirs(dir);
    }

    public static boolean makeDirs(File dir) {
        return mkdirs(dir);
    }

    public static boolean createDirectory(File dir) {
        return mkdirs(dir);
    }

    public static boolean createDirIfAbsent(File dir) {
        return mkdirs(dir);
    }

    /**
     * Makes the parent directory and the (empty) file unless they are there.
     */
    public static void prepareFile(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            mkdirs(parent);
        }
        if (!file.exists()) {
            file.createNewFile();
        }
    }

    /**
     * Bytes of a file, or of everything in a directory.
     */
    public static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * The MIME type of the file's extension, or any type when it is unknown.
     */
    public static String getMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        return type == null ? "*/*" : type;
    }

    public static void writeToFile(File file, String content) throws IOException {
        prepareFile(file);
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            IoUtils.close(out);
        }
    }
}
