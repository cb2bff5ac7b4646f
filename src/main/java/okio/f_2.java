package okio;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

import kotlin.DeprecationLevel;
import kotlin.ReplaceWith;

import org.jetbrains.annotations.NotNull;

/**
 * Sink that also works as a WritableByteChannel. Most writing methods return f_2, so calls can be
 * chained.
 */
public interface f_2 extends x, WritableByteChannel {
    @NotNull
    f_2 G(int value) throws IOException;

    @NotNull
    f_2 I(int value) throws IOException;

    @NotNull
    f_2 M(@NotNull byte[] source) throws IOException;

    @NotNull
    f_2 O(@NotNull ByteString byteString) throws IOException;

    /**
     * Deprecated in favour of the buffer property. c() has the same return type and no warning.
     */
    @kotlin.Deprecated(level = DeprecationLevel.WARNING, message = "moved to val: use getBuffer() instead", replaceWith = @ReplaceWith(expression = "buffer", imports = {}))
    @NotNull
    Buffer b();

    @NotNull
    Buffer c();

    @NotNull
    f_2 d(@NotNull byte[] source, int offset, int byteCount) throws IOException;

    @Override
    void flush() throws IOException;

    /**
     * Unlike the other writing methods, this returns a long, not f_2, so it cannot be chained.
     */
    long g(@NotNull z source) throws IOException;

    @NotNull
    f_2 g0(@NotNull String string) throws IOException;

    @NotNull
    f_2 h(long value) throws IOException;

    @NotNull
    f_2 i0(long value) throws IOException;

    /**
     * Takes no argument and returns f_2. Like the writers, it can end a chain.
     */
    @NotNull
    f_2 o() throws IOException;

    @NotNull
    f_2 q(int value) throws IOException;

    @NotNull
    f_2 v(int value) throws IOException;

    @NotNull
    f_2 y(long value) throws IOException;
}
