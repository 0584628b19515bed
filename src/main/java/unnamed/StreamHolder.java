package unnamed;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/**
 * Passes flush and close straight through to the wrapped JsonWriter.
 */
public class StreamHolder implements Closeable, Flushable {

    private JsonWriter delegate;

    @Override
    public void flush() throws IOException {
        delegate.flush();
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }
}
