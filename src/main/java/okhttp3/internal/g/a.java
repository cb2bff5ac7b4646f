package okhttp3.internal.g;

import java.io.File;
import java.io.FileNotFoundException;

import okio.z;

import org.jetbrains.annotations.NotNull;

/**
 * Opens a File as a z source. Because it declares FileNotFoundException, callers must handle a
 * missing file.
 */
public interface a {
    @NotNull
    z a(@NotNull File file) throws FileNotFoundException;
}
