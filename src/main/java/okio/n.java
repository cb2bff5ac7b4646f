package okio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.jetbrains.annotations.NotNull;

/**
 * Static entry points. Every method passes its argument on to p or o unchanged, so the behaviour
 * lives there.
 */
public final class n {
    @NotNull
    public static final f_2 a(@NotNull x sink) {
        return p.a(sink);
    }

    @NotNull
    public static final g_2 b(@NotNull z source) {
        return p.b(source);
    }

    public static final boolean c(@NotNull AssertionError e) {
        return o.a(e);
    }

    @NotNull
    public static final x d(@NotNull OutputStream stream) {
        return o.b(stream);
    }

    /**
     * The Socket overloads declare IOException, and the stream overloads declare none.
     */
    @NotNull
    public static final x e(@NotNull Socket socket) throws IOException {
        return o.c(socket);
    }

    /**
     * Only the File overload declares FileNotFoundException.
     */
    @NotNull
    public static final z f(@NotNull File file) throws FileNotFoundException {
        return o.d(file);
    }

    @NotNull
    public static final z g(@NotNull InputStream stream) {
        return o.e(stream);
    }

    @NotNull
    public static final z h(@NotNull Socket socket) throws IOException {
        return o.f(socket);
    }
}
