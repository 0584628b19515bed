// Stand-in for the Tencent IM SDK's TIMImage (IM SDK, not served as Java: the imsdk aar is native-only).
// An image of a message, fetched (OkHttp, or copied when the URL is a local path) into a file.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the image on a new thread and reports on the main thread. An http or https URL is
 * downloaded with OkHttp, and any other URL is copied as a local file path. Every IO failure
 * reports code 6004.
 */
public class TIMImage {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String uuid;
    private String url;

    public TIMImage(String uuid, String url) {
        this.uuid = uuid;
        this.url = url;
    }

    public String getUuid() {
        return uuid;
    }

    public void getImage(final String path, final TIMCallBack cb) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                            if (!response.isSuccessful()) {
                                throw new IOException("HTTP " + response.code());
                            }
                            copy(response.body().byteStream(), path);
                        }
                    } else {
                        copy(new FileInputStream(new File(url)), path);
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onSuccess();
                        }
                    });
                } catch (final IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onError(6004, e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private static void copy(InputStream in, String path) throws IOException {
        try (InputStream input = in; OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
