package okio;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

import kotlin.DeprecationLevel;
import kotlin.ReplaceWith;

import org.jetbrains.annotations.NotNull;

/**
 * Source that is also a ReadableByteChannel. The reading methods declare IOException, but b(),
 * c(), peek() and q0() do not.
 */
public interface g_2 extends z, ReadableByteChannel {
    @NotNull
    String A() throws IOException;

    @NotNull
    byte[] B() throws IOException;

    int D() throws IOException;

    boolean H() throws IOException;

    @NotNull
    byte[] J(long byteCount) throws IOException;

    long T() throws IOException;

    @NotNull
    String U(long count) throws IOException;

    long W(@NotNull x sink) throws IOException;

    /**
     * Deprecated in favour of the buffer property. c() returns the same type without a warning.
     */
    @kotlin.Deprecated(level = DeprecationLevel.WARNING, message = "moved to val: use getBuffer() instead", replaceWith = @ReplaceWith(expression = "buffer", imports = {}))
    @NotNull
    Buffer b();

    @NotNull
    Buffer c();

    @NotNull
    String f(long byteCount) throws IOException;

    void f0(long byteCount) throws IOException;

    @NotNull
    ByteString j() throws IOException;

    @NotNull
    ByteString k(long byteCount) throws IOException;

    long l0() throws IOException;

    @NotNull
    String n0(@NotNull Charset charset) throws IOException;

    /**
     * Returns another g_2 and declares no IOException, so it can be called outside a try block.
     */
    @NotNull
    g_2 peek();

    @NotNull
    InputStream q0();

    byte readByte() throws IOException;

    int readInt() throws IOException;

    short readShort() throws IOException;

    /**
     * Returns a boolean, and still declares IOException like the other reads.
     */
    boolean request(long byteCount) throws IOException;

    int s0(@NotNull Options options) throws IOException;

    void skip(long byteCount) throws IOException;
}
