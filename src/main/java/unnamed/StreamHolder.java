/*
 * Lets a fastjson SerializeWriter stand where Closeable or Flushable is expected, such as in
 * try-with-resources, and adds no buffering or state of its own.
 */
package unnamed;

import com.alibaba.fastjson.serializer.SerializeWriter;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/**
 * Passes flush and close straight through to the wrapped SerializeWriter.
 */
public class StreamHolder implements Closeable, Flushable {

    /**
     * Set only by the constructor; if it is null, both flush and close throw NullPointerException.
     */
    private SerializeWriter delegate;

    public StreamHolder(SerializeWriter delegate) {
        this.delegate = delegate;
    }

    @Override
    public void flush() throws IOException {
        delegate.flush();
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }
}
