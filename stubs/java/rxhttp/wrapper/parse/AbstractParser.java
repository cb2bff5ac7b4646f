/*
 * Stand-in for RxHttp's AbstractParser (see rxhttp.RxHttp), the base of the app's own parsers.
 */
package rxhttp.wrapper.parse;

import okhttp3.Response;

public abstract class AbstractParser<T> implements Parser<T> {
    /**
     * Whether a result decoder applies to this response; this stand-in has none, so never.
     */
    protected boolean isOnResultDecoder(Response response) {
        return false;
    }
}
