package com.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/** The downloader stand-in fetches a file over OkHttp from a local server into the given path. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PRDownloaderTest {

    @Test
    public void downloadsAFileWithProgress() throws Exception {
        final byte[] body = new byte[50000];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/episode.mp4", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "downloads");
            final boolean[] done = {false};
            final long[] progress = {0};
            int id = PRDownloader.download("http://127.0.0.1:" + server.getAddress().getPort() + "/episode.mp4",
                    dir.getPath(), "42_1")
                    .build()
                    .setOnProgressListener(p -> progress[0] = p.currentBytes)
                    .start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            done[0] = true;
                        }

                        @Override
                        public void onError(Error error) {
                        }
                    });
            long end = System.currentTimeMillis() + 10000;
            while (!done[0] && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(done[0]);
            assertEquals(body.length, progress[0]);
            assertArrayEquals(body, Files.readAllBytes(new File(dir, "42_1").toPath()));
            assertEquals(Status.UNKNOWN, PRDownloader.getStatus(id));
        } finally {
            server.stop(0);
        }
    }
}
