package okhttp3;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public interface f_2 extends Cloneable {
    void cancel();

    @NotNull
    f_2 clone();

    void enqueue(@NotNull Callback responseCallback);

    @NotNull
    Response execute() throws IOException;

    boolean isCanceled();

    @NotNull
    Request request();

    @NotNull
    okio.Timeout timeout();

    interface a {
        @NotNull
        f_2 a(@NotNull Request request);
    }
}
