package okhttp3;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public interface f_2 extends Cloneable {
    void cancel();

    @NotNull
    f_2 clone();

    void enqueue(@NotNull g_2 responseCallback);

    @NotNull
    b0 execute() throws IOException;

    boolean isCanceled();

    @NotNull
    z request();

    @NotNull
    okio.a0 timeout();

    interface a {
        @NotNull
        f_2 a(@NotNull z request);
    }
}
