/*
 * Stand-in for RxHttp's Param (see rxhttp.RxHttp): the URL, headers, parameters and files of
 * one request, turned into an OkHttp request.
 */
package rxhttp.wrapper.param;

import org.json.JSONObject;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class Param<P extends Param<P>> {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final String url;
    private final String method;
    private final boolean json;
    private final Headers.Builder headers = new Headers.Builder();
    private final Map<String, Object> params = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    private Param(String url, String method, boolean json) {
        this.url = url;
        this.method = method;
        this.json = json;
    }

    public static Param<?> get(String url) {
        return new Param<>(url, "GET", false);
    }

    public static Param<?> postJson(String url) {
        return new Param<>(url, "POST", true);
    }

    public static Param<?> postForm(String url) {
        return new Param<>(url, "POST", false);
    }

    @SuppressWarnings("unchecked")
    public P addHeader(String key, String value) {
        // Replaces any earlier value under this name, unlike RxHttp's addHeader, which appends a
        // further value and leaves replacing to setHeader.
        headers.set(key, value);
        return (P) this;
    }

    @SuppressWarnings("unchecked")
    public P add(String key, Object value) {
        params.put(key, value);
        return (P) this;
    }

    @SuppressWarnings("unchecked")
    public P addAll(Map<String, ?> map) {
        params.putAll(map);
        return (P) this;
    }

    @SuppressWarnings("unchecked")
    public P addFile(String key, File file) {
        files.put(key, file);
        return (P) this;
    }

    public Request buildRequest() {
        Request.Builder builder = new Request.Builder().headers(headers.build());
        if ("GET".equals(method)) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                urlBuilder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
            return builder.url(urlBuilder.build()).get().build();
        }
        RequestBody body;
        if (json) {
            body = RequestBody.create(new JSONObject(params).toString(), JSON);
        } else if (!files.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> e : params.entrySet()) {
                multipart.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
            }
            for (Map.Entry<String, File> e : files.entrySet()) {
                File file = e.getValue();
                multipart.addFormDataPart(e.getKey(), file.getName(),
                        RequestBody.create(file, MediaType.get("application/octet-stream")));
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                form.add(e.getKey(), String.valueOf(e.getValue()));
            }
            body = form.build();
        }
        return builder.url(url).post(body).build();
    }
}
