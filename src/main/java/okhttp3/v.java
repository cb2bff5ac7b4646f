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
    b0 intercept(@NotNull a chain) throws IOException;

    interface a {
        @NotNull
        b0 a(@NotNull z request) throws IOException;

        @NotNull
        f_2 call();

        @NotNull
        z request();
    }

    final class b {
        static final b a = new b();

        private b() {}
    }
}
