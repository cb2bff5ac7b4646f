package okhttp3;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public interface v {
    boolean begin$ = begin$();

    static boolean begin$() {
        b instance = b.a;
        return true;
    }

    @NotNull
    Response intercept(@NotNull a chain) throws IOException;

    interface a {
        @NotNull
        Response a(@NotNull Request request) throws IOException;

        @NotNull
        f_2 call();

        @NotNull
        Request request();
    }

    final class b {
        static final b a = new b();

        private b() {}
    }
}
