package okhttp3;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class d_2 implements Closeable, Flushable {
    @Nullable
    public final b0 a(@NotNull z request) {
        throw null;
    }

    @NotNull
    public final okhttp3.internal.cache.d_2 i() {
        throw null;
    }

    @Nullable
    public final okhttp3.internal.cache.b l(@NotNull b0 response) {
        throw null;
    }

    public final void m(@NotNull z request) throws IOException {
        throw null;
    }

    public final void n() {
        throw null;
    }

    public final void p(@NotNull okhttp3.internal.cache.c cacheStrategy) {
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
