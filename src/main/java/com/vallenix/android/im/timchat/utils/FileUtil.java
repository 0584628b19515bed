package com.vallenix.android.im.timchat.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

import unnamed.AppRuntime;

/**
 * Files of the chat: temporary files for photos taken and received, and the path of a picked file.
 */
public class FileUtil {

    public enum FileType {
        IMG, AUDIO, VIDEO, FILE
    }

    private static File getDir(FileType type) {
        File dir = new File(AppRuntime.getInstance().getApplication().getExternalCacheDir(), type.name().toLowerCase());
        dir.mkdirs();
        return dir;
    }

    /** A new empty file of that type in the cache, null when it cannot be made. */
    public static File getTempFile(FileType type) {
        try {
            return File.createTempFile(type.name().toLowerCase(), null, getDir(type));
        } catch (IOException e) {
            return null;
        }
    }

    public static File createFile(FileType type) {
        return getTempFile(type);
    }

    /** Where a downloaded file with that name is cached. */
    public static String getCacheFilePath(String fileName) {
        return new File(getDir(FileType.FILE), fileName).getAbsolutePath();
    }

    /** The file path behind a picked content or file uri, null when unknown. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public static String getFilePath(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }
}
