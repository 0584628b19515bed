/*
 * Takes a picked image from onActivityResult data, streams it into a fixed file in the cache
 * directory, and gives the listener that file and its file Uri. The listener is called only after
 * the copy succeeds.
 */
package com.live.puzzle.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes the picture an activity got back from the gallery or camera (forwarded from its
 * onActivityResult), copies it into the app's cache as avatar.jpg and hands that file on.
 */
public class PhotoUtil {

    private Activity activity;
    private PhotoSelectListener listener;
    private boolean crop;

    public PhotoUtil(Activity activity, PhotoSelectListener listener, boolean crop) {
        this.activity = activity;
        this.listener = listener;
        this.crop = crop;
    }

    public void attachToActivityForResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a result without a content Uri returns quietly, and the listener is
        // not called.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // A fixed name, so each pick overwrites the previous copy.
        File outputFile = new File(activity.getCacheDir(), "avatar.jpg");
        try {
            InputStream in = activity.getContentResolver().openInputStream(data.getData());
            OutputStream out = new FileOutputStream(outputFile);
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream. Only the n bytes actually read are written.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
        } catch (Exception e) {
            // Any failure while opening, copying or closing ends here without calling the
            // listener.
            return;
        }
        if (listener != null) {
            listener.onFinish(outputFile, Uri.fromFile(outputFile));
        }
    }

    public interface PhotoSelectListener {
        void onFinish(File outputFile, Uri outputUri);
    }
}
