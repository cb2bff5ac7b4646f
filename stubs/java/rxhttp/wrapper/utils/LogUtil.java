/*
 * Stand-in for RxHttp's LogUtil (see rxhttp.RxHttp).
 */
package rxhttp.wrapper.utils;

import logging.Logger;
import okhttp3.Response;

public class LogUtil {
    /**
     * Always logs, unlike RxHttp, which logs only with debug on.
     */
    public static void log(Response response, boolean onResultDecoder, String result) {
        Logger.debug("RxHttp", response.request().method() + " " + response.request().url()
                + " -> " + response.code() + (result == null ? "" : " " + result));
    }
}
