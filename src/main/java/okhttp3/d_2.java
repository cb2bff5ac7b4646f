package okhttp3;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class d_2 implements Closeable, Flushable {
    @Nullable
    public final Response a(@NotNull Request request) {
        throw null;
    }

    @NotNull
    public final okhttp3.internal.cache.DiskLruCache i() {
        throw null;
    }

    @Nullable
    public final okhttp3.internal.cache.CacheRequest l(@NotNull Response response) {
        throw null;
    }

    public final void m(@NotNull Request request) throws IOException {
        throw null;
    }

    public final void n() {
        throw null;
    }

    public final void p(@NotNull okhttp3.internal.cache.CacheStrategy cacheStrategy) {
        throw null;
    }

    @Override
    public void close() throws IOException {
        throw null;
    }

    @Override
    public void flush() throws IOException {
        throw null;
    }
}
