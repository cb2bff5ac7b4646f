package okio;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Writable end. Being Closeable and Flushable, it fits try-with-resources.
 */
public interface x extends Closeable, Flushable {
    @Override
    void close() throws IOException;

    void e(@NotNull Buffer source, long byteCount) throws IOException;

    @Override
    void flush() throws IOException;

    @NotNull
    Timeout timeout();
}
