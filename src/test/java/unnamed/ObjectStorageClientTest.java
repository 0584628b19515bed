package unnamed;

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

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;

/** The object-storage stand-in puts the avatar bytes to the endpoint; the Alipay stand-in answers unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ObjectStorageClientTest {

    @Test
    public void putsTheObjectToTheEndpoint() throws Exception {
        final byte[][] received = new byte[1][];
        final String[] path = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path[0] = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
            }
            received[0] = body.toByteArray();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            ObjectStorage oss = new ObjectStorageClient(RuntimeEnvironment.getApplication(),
                    "http://127.0.0.1:" + server.getAddress().getPort(), new StsCredentialProvider("id", "secret", "token"));
            UploadMetadata metadata = new UploadMetadata();
            metadata.setContentType("image/jpeg");
            byte[] data = {1, 2, 3, 4};
            final boolean[] done = {false};
            oss.putObjectAsync(new PutRequest("avatars", "u1.jpg", data, metadata), new CompletedCallback<PutRequest, PutResult>() {
                @Override
                public void onSuccess(PutRequest request, PutResult result) {
                    done[0] = true;
                }

                @Override
                public void onFailure(PutRequest request, StorageClientException clientException, StorageServiceException serviceException) {
                }
            });
            long end = System.currentTimeMillis() + 10000;
            while (!done[0] && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(done[0]);
            assertEquals("PUT /avatars/u1.jpg", path[0]);
            assertArrayEquals(data, received[0]);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void alipayAnswersUnpaid() {
        String result = new AlipayPayTask(null).pay("order");
        assertTrue(result.startsWith("resultStatus={6001}"));
    }
}
