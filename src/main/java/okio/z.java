package okio;

import java.io.Closeable;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Readable end. Being Closeable, it fits try-with-resources.
 */
public interface z extends Closeable {
    @Override
    void close() throws IOException;

    /**
     * Both byteCount and the result are longs.
     */
    long read(@NotNull Buffer sink, long byteCount) throws IOException;

    @NotNull
    Timeout timeout();
}
