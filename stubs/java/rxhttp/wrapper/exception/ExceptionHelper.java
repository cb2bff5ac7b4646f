/*
 * Stand-in for RxHttp's ExceptionHelper (see rxhttp.RxHttp).
 */
package rxhttp.wrapper.exception;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class ExceptionHelper {
    /**
     * The body of a successful response; an HTTP error status throws.
     */
    public static ResponseBody throwIfFatal(Response response) throws IOException {
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            if (body != null) {
                body.close();
            }
            throw new IOException("HTTP " + response.code() + " " + response.request().url());
        }
        return body;
    }
}
