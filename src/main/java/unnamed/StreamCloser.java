package unnamed;

import java.io.Closeable;
import java.io.IOException;

public class StreamCloser {

    /**
     * Closes the stream and ignores any failure in doing so.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) {
            // ignore
        }
    }
}
