package okhttp3;

import java.io.IOException;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface c {
    @JvmField
    @NotNull
    c a_4 = new b();
    boolean begin$ = begin$();

    static boolean begin$() {
        new okhttp3.internal.d.b(null, 1, null);
        return true;
    }

    @Nullable
    z a(@Nullable d0 source, @NotNull b0 request) throws IOException;
}
